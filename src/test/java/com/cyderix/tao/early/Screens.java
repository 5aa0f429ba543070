package com.cyderix.tao.early;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyderix.tao.StubApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

/** Test support for the earlier version's screens: follow a screen to the next one it starts, tap a labelled view. */
final class Screens {

    private Screens() {
    }

    /** The screen that the given one started last, started as the system starts it. */
    static <T extends Activity> T next(Activity from) {
        Intent[] intent = new Intent[1];
        StubApi.await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> page = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view that shows the text (or the row around it that takes the tap) where it shows. */
    static void tap(Activity page, String text) {
        View view = StubApi.find(page.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        StubApi.tap(view);
    }

    /** Waits for a shown dialog whose message is the text; returns it (later calls look at later dialogs only). */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        StubApi.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(com.cyderix.tao.R.id.content_text);
                if (d.isShowing() && content != null && text.equals(content.getText().toString()))
                    found[0] = d;
            }
            return found[0] != null;
        });
        ShadowDialog.reset();
        return found[0];
    }

    /** Confirms the shown dialog with the message. */
    static void confirm(String text) {
        StubApi.tap(dialog(text).findViewById(com.cyderix.tao.R.id.confirm_button));
    }

    /** The shown row of the list at the position (its header rows counted), scrolled to as a user scrolls. */
    static View row(AbsListView list, int position) {
        StubApi.await(() -> list.getChildCount() > 0 && !list.isLayoutRequested());
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())
            list.setSelection(position);
        StubApi.await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
