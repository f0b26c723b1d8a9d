/*
 * Provides the helpers the browse tests share. They open screens after a login, collect text from
 * the whole view tree, scroll a text into view, and click a text inside a given view id. Text is
 * searched depth-first from the current activity's decor view, and hidden subtrees are skipped.
 * RecyclerViews are walked position by position, with forced layout so off-screen rows are read
 * too.
 */
package com.evnerel.saifurong.feature.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** Test help for the browsing screens: the texts a list holds, including the rows scrolled out of sight. */
final class Screens {
    private Screens() {
    }

    /** Every text in the view tree (shown or not), scrolling each list through its first 30 rows. */
    static String allText(AppDriver app) {
        // Only the current activity's decor view is walked, so text shown in other windows is not
        // collected.
        View root = app.current().getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        collect(app, root, sb);
        return sb.toString();
    }

    /** Logs in as the seed user with credit and opens the main screen as the app's start does. */
    static AppDriver main() {
        // Logs in with the credit user's phone and password before the main screen starts, so
        // credit-only sections load.
        AppDriver app = new AppDriver().login("13900139000", "b123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The longer wait covers the home tab's combined load, which is slower than the 1500 ms
        // that other screens get.
        app.settle(2500);
        return app;
    }

    /** Opens a screen by the Intent the app's Skip starts it with, after logging in as the seed user with credit. */
    static AppDriver open(Class<?> screen) {
        return launch(new AppDriver().login("13900139000", "b123456"), screen);
    }

    /**
     * Takes a driver the caller has already prepared, for example with newUser instead of login,
     * so the screen opens as that user.
     */
    static AppDriver launch(AppDriver app, Class<?> screen) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        app.settle(1500);
        return app;
    }

    /** Scrolls the list or scroll view that holds {@code text} until that text is on screen (a row may be taller than the screen). */
    static void scrollTo(AppDriver app, String text) {
        // findText returns the first visible TextView, depth-first, whose text contains the given
        // text.
        View v = findText(app.current().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.describe());
        // Walks up from the text's view and stops at the first ancestor that can scroll in either
        // direction. If none can scroll, nothing moves.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            View list = (View) p.getParent();
            if (list.canScrollVertically(1) || list.canScrollVertically(-1)) {
                int[] at = new int[2], listAt = new int[2];
                v.getLocationOnScreen(at);
                list.getLocationOnScreen(listAt);
                // The scroll puts the text a third of the list's height below the list's top. For
                // example, text at y=1500, list top at 100 and list height 1200 give a scroll of
                // 1000, leaving the text at 500, which is 400 below the list's top.
                list.scrollBy(0, at[1] - listAt[1] - list.getHeight() / 3);
                break;
            }
        }
        app.settle(300);
    }

    /** Clicks the shown view @id/{@code idName} that shows {@code text} (or its clickable parent). */
    static void clickText(AppDriver app, String idName, String text) {
        // If no id has that name, getIdentifier yields 0, and findText then treats 0 as matching
        // any TextView.
        int id = app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName());
        View v = findText(app.current().getWindow().getDecorView(), text, id);
        if (v == null) throw new AssertionError("no @id/" + idName + " showing \"" + text + "\" on " + app.describe());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The tap goes to the nearest clickable view, found by walking up the parents. If none is
        // clickable, the root view is tapped.
        v.performClick();
        app.settle(1000);
    }

    private static View findText(View v, String text) {
        return findText(v, text, 0);
    }

    private static View findText(View v, String text, int id) {
        // A view that is INVISIBLE or GONE ends the search for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is by substring and needs no exact text. An id of 0 accepts any TextView.
        if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in drawing order, and the first match found wins.
                View found = findText(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(AppDriver app, View v, StringBuilder sb) {
        // Hidden subtrees contribute nothing, so text in collapsed sections is left out.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each TextView, including an EditText, adds its text followed by a newline, which keeps
        // neighbouring texts apart for indexOf.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        // A RecyclerView without an adapter falls through to the plain ViewGroup walk below.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < Math.min(rv.getAdapter().getItemCount(), 30); i++) { // some lists are endless
                // A scroll alone does not bind the row until the next frame. Measuring and laying
                // out at once makes the holder exist now, and the height of at least 1 keeps a
                // zero-height list able to lay out a row.
                rv.scrollToPosition(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 1), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                // A position that still has no holder after layout is skipped silently.
                if (h != null) collect(app, h.itemView, sb);
            }
            // The list is scrolled back to the top so later taps see it as the user would. The
            // return keeps its child views from being collected a second time.
            rv.scrollToPosition(0);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(app, g.getChildAt(i), sb);
        }
    }
}
