// Stand-in for the RongCloud IM SDK (served only from the vendor's own repository): the "picture" entry of the chat input's "more" panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "图片";
    }
}
