/*
 * Checks that tapping the state area of a problem car's detail opens that car's state history.
 * Before the tap, the test appends the first record of car 30006 to the stored records of car
 * 30005, so a history read from the store after this change must hold two creation entries. It
 * also checks the record list's background colour.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarStateDetailActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void theDetailsStateAreaOpensTheCarsStateHistory() {
        CarDetailActivity detail = CarDetailActivityTest.openFromRow(1, "本田 雅阁 2015款 2.0L 自动舒适版");
        CarsTab.car("30005").getAsJsonArray("records").add(CarsTab.car("30006").getAsJsonArray("records").get(0));

        StubApi.tap(detail.findViewById(R.id.car_detail_layout_no_pass));
        // StubApi.next yields the activity the detail started, here the state history.
        CarStateDetailActivity history = StubApi.next(detail);
        View root = history.getWindow().getDecorView();

        StubApi.await(() -> texts(root).contains("车源状态：问题"));
        List<String> texts = texts(root);
        assertTrue(texts.contains("车源编码：SC30005"));
        // Counting exact matches shows that both records are rendered, the original one and the
        // appended one.
        assertEquals(2L, texts.stream().filter("车源创建"::equals).count());
        assertTrue(texts.contains("2026-10-18 10:00:00"));
        // readable: the list lies on a light grey
        assertEquals(0xFFEEEEEE, ((ColorDrawable) history.findViewById(R.id.base_refresh_rv).getBackground()).getColor());
    }
}
