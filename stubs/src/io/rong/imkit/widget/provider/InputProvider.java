// Stand-in for the RongCloud IM SDK (served only from the vendor's own repository): an entry of the chat input's "more" panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** The panel entry's title. */
    public abstract String getTitle();

    /** An extension of the "more" panel. */
    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
