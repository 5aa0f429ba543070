/*
 * Opens the detail of car 30001 with its operation-view flag set and waits until the detail shows
 * the car's number. It then taps the second voucher image and checks the large picture viewer that
 * it starts.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewLargePictureActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void aVoucherOfTheDetailOpensTheLargePictures() {
        StubApi.storeLogin("dealer01");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra("ucar_id_key", "30001").putExtra("ucar_detail_has_ope_view", true);
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        // The car number text appears only once the detail's data has loaded, so the vouchers are
        // in the grid after this wait.
        StubApi.await(() -> texts(detail.getWindow().getDecorView()).contains("车源编号: SC30001"));

        ViewGroup vouchers = (ViewGroup) detail.findViewById(R.id.car_detail_gv_voucher);
        // The second cell, index 1, so the viewer should open at picture 2.
        ViewGroup voucher = (ViewGroup) vouchers.getChildAt(1);
        assertFalse(voucher.getChildAt(voucher.getChildCount() - 1).isShown()); // the read-only detail has no delete badge
        StubApi.tap(voucher);
        ViewLargePictureActivity pictures = StubApi.next(detail);

        // The viewer shows its position and the total as separate texts: picture 2 of 2.
        assertTrue(texts(pictures.getWindow().getDecorView()).containsAll(Arrays.asList("2", "/2")));
    }
}
