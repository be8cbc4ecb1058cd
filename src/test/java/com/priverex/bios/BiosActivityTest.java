package com.priverex.bios;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.callback.RequestSender;
import stubs.BiosService;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BiosActivityTest {

    @Before
    public void server() {
        BiosService.start();
        RequestSender.baseUrl = StubServer.ROOT + "bios/";
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static int bioRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) rows++;
        }
        return rows;
    }

    @Test
    public void latestFeedPagesToTheEnd() throws Exception {
        BiosActivity home = Robolectric.buildActivity(BiosActivity.class).setup().get();
        RecyclerView latest = home.lists[1].getView().findViewById(R.id.recyclerView);
        await(() -> latest.getAdapter() != null);
        assertEquals(10, bioRows(latest));
        System.out.println("h=" + latest.getHeight() + " children=" + latest.getChildCount());
        for (int page = 2; page <= 4; page++) {
            int before = latest.getAdapter().getItemCount();
            latest.scrollToPosition(before - 1);
            await(() -> latest.getAdapter().getItemCount() > before);
            System.out.println("rows=" + bioRows(latest));
        }
        assertEquals(40, bioRows(latest));
    }
}
