/*
 * Walks one signed-in user through goods 1's comment list and its reply screens. The all and
 * with-pictures tabs filter the list, a like raises the count shown, and the reply screen refuses
 * an empty reply with a toast before posting one. Replies posted to that reply are then stacked
 * under it until the more link appears, and that link opens the reply's own page with its floor
 * and reply count. Each step acts on the screen the step before left current.
 */
package com.evnerel.saifurong.feature.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnerel.saifurong.feature.comment.CommentListActivity;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayActivity;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayMoreActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A goods' comments, all and with pictures; a like counts; a reply posted shows; an empty reply is caught; replies to it
 * nest under it and more than two open the reply's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentJobTest {
    @Test
    public void commentsLikeAndReply() {
        AppDriver app = new AppDriver();
        app.signIn("13712000041");
        app.launch(new Intent(app.current(), CommentListActivity.class).putExtra("goodsId", 1L));
        app.settle(1000);
        assertTrue(app.visibleText(), app.visibleText().contains("全部(2)") && app.visibleText().contains("包装精美"));
        app.step("click:tv_comment_list_pic");
        // The pictures tab drops the comment without pictures, so that comment's text must be
        // gone.
        assertTrue(app.visibleText().contains("补水效果很好") && !app.visibleText().contains("包装精美"));
        app.step("click:tv_comment_list_all");
        // Back on the all tab, the like count goes from 1 to 2 with one tap.
        assertEquals("1", text(app, "tv_comment_prise"));
        app.step("click:ll_comment_prise");
        assertEquals("2", text(app, "tv_comment_prise"));

        app.step("click:ll_comment_content");
        assertEquals(CommentReplayActivity.class, app.current().getClass());
        assertTrue(app.visibleText().contains("共0条回复"));
        app.step("click:tv_comment_publish");
        // Submitting before typing gives the empty-content toast; the count read later is 1, so
        // nothing was posted here.
        app.step("click:tv_submit");
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        app.step("type:et_content=我也买了");
        app.step("click:tv_submit");
        app.settle(1000);
        assertTrue(app.visibleText(), app.visibleText().contains("共1条回复"));
        android.support.v7.widget.RecyclerView replies = (android.support.v7.widget.RecyclerView) app.find("rv_comment_detail");
        // Scrolls to the last item so the new reply is laid out before visibleText reads it.
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        app.settle(300);
        // With a single reply there is no more link yet.
        assertTrue(app.visibleText(), app.visibleText().contains("我也买了") && !app.visibleText().contains("查看更多回复"));

        for (String reply : new String[]{"回复一", "回复二", "回复三"}) { // replies to the reply nest under it
            // Each pass scrolls to v_prise, taps the posted reply to answer it, types, submits and
            // waits for the post.
            app.step("scroll:v_prise", "text:我也买了", "type:et_content=" + reply, "click:tv_submit", "wait:1000");
        }
        app.step("scroll:tv_comment_more", "click:tv_comment_more");
        assertEquals(CommentReplayMoreActivity.class, app.current().getClass());
        // The reply's page counts all three nested replies.
        assertTrue(app.visibleText(), app.visibleText().contains("第1楼") && app.visibleText().contains("全部回复(3)"));
    }

    private static String text(AppDriver app, String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }
}
