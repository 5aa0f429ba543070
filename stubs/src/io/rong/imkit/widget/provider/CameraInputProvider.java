// Stand-in for the RongCloud IM SDK (served only from the vendor's own repository): the "camera" entry of the chat input's "more" panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "拍照";
    }
}
