/*
 * Covers the ways of binding to a store's shop assistant under Robolectric against the stub shop:
 * scanning a QR code, searching by name, the nearby list, and the explanation screen. For
 * scanning, the test fires the preview surface callbacks itself so the capture screen starts its
 * camera. It then feeds the camera shadow synthetic NV21 frames, one with no code and one encoding
 * a store id. Each chain of screens is walked by relaying every result intent back to the screen
 * that asked for it. The binding screen then starts the customer query, whose own result codes
 * mark a successful bind.
 */
package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.model.AssistantModel;
import com.altebex.zxing.view.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BingdingAssistantActivityTest extends StubShop {

    /**
     * Every test runs as seed user 13800000001, which has no assistant bound until the scan test
     * binds one.
     */
    @Before
    public void setUp() throws Exception {
        StubShop.signIn("13800000001", "123456");
    }

    /** The camera's preview frame (NV21) of the scene: the QR code of the text, or nothing. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The frame takes the preview size the capture screen configured, so the decoder receives
        // data of the length it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane and a half-size interleaved chroma plane. For 640x480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. Only the luma plane is overwritten below, so the frame stays
        // grey-scale.
        Arrays.fill(data, (byte) 128);
        // A null text gives an empty BitMatrix, which yields an all-white frame with nothing to
        // decode.
        BitMatrix qr = text == null ? new BitMatrix(size.width, size.height)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Set modules become black luma 0 and the rest white 255, row by row from y *
                // width.
                data[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void scansAStoresQrCodeAndBindsToIt() throws Exception {
        Activity bingding = Robolectric.buildActivity(BingdingAssistantActivity.class).setup().get();
        // The QR entry starts MipcaActivityCapture for a result.
        bingding.findViewById(R.id.ll_QR).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(bingding).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The capture screen keeps its camera in a private field, read here by reflection.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame(camera, null)); // 没有二维码的一帧：接着等下一帧
        // Decoding finishes asynchronously, so the test sleeps before idling the main looper. Only
        // then does isFinishing show that an empty frame did not end the scan.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, "1001"));
        // The frame encoding 1001 is decoded, and the capture screen finishes with RESULT_OK.
        StubShop.idleUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // Relaying the scan result makes the binding screen start the customer query with mc_id
        // 1001 and finish itself.
        shadowOf(bingding).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent query = shadowOf(bingding).getNextStartedActivity();
        assertEquals("1001", query.getStringExtra("mc_id"));
        assertTrue(bingding.isFinishing());

        QueryCustomerActivity customer = Robolectric.buildActivity(QueryCustomerActivity.class, query).setup().get();
        TextView name = customer.findViewById(R.id.tv_name);
        // The store's name and phone are filled once the server answers the query for 1001.
        StubShop.idleUntil(() -> name.getText().length() > 0);
        assertEquals("西湖茶庄", name.getText().toString());
        assertEquals("0571-87000001", ((TextView) customer.findViewById(R.id.tv_phone)).getText().toString());
        customer.findViewById(R.id.btn_bind).performClick();
        StubShop.idleUntil(customer::isFinishing);
        // A successful bind finishes with result code 4. StoreSearchActivity treats that code as
        // bound in the next test.
        assertEquals(4, shadowOf(customer).getResultCode());

        // 已绑定了顾问的用户不能再绑定
        QueryCustomerActivity again = Robolectric.buildActivity(QueryCustomerActivity.class, query).setup().get();
        // The account now has an assistant, so the server refuses a second bind and the screen
        // stays open.
        again.findViewById(R.id.btn_bind).performClick();
        StubShop.idleUntil(() -> "您已绑定顾问".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    private static String name(ListView list, int position) {
        // Reads the store name from the adapter's AssistantModel rather than from a row view.
        return ((AssistantModel) list.getAdapter().getItem(position)).getMc_name();
    }

    @Test
    public void findsStoresByNameAndHandsBackTheRegistration() throws Exception {
        Activity bingding = Robolectric.buildActivity(BingdingAssistantActivity.class).setup().get();
        bingding.findViewById(R.id.ll_Registration).performClick();
        ShadowActivity.IntentForResult register = shadowOf(bingding).getNextStartedActivityForResult();
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, register.intent).setup().get();
        ListView list = search.findViewById(R.id.listview);

        ((EditText) search.findViewById(R.id.ed_search)).setText("普洱");
        search.findViewById(R.id.tv_search).performClick();
        // A search with no match shows only a toast.
        StubShop.idleUntil(() -> "没有找到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.ed_search)).setText("西湖");
        search.findViewById(R.id.tv_search).performClick();
        // Two stores match 西湖, and the second one is 西湖茗苑.
        StubShop.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("西湖茗苑", name(list, 1));

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult customer = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(QueryCustomerActivity.class.getName(), customer.intent.getComponent().getClassName());
        // Clicking that store opens its customer screen with mc_id 1003.
        assertEquals("1003", customer.intent.getStringExtra("mc_id"));
        shadowOf(search).receiveResult(customer.intent, 4, new Intent()); // 客户详情里绑定成功
        // Receiving code 4 makes the search screen finish with RESULT_OK.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The binding screen turns the search's RESULT_OK into result code 2 and finishes.
        shadowOf(bingding).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(bingding.isFinishing());
        assertEquals(2, shadowOf(bingding).getResultCode());
    }

    @Test
    public void listsAllStoresNearby() throws Exception {
        Activity bingding = Robolectric.buildActivity(BingdingAssistantActivity.class).setup().get();
        // The nearby entry opens StoreSearchActivity, which loads all three stores without a typed
        // query.
        bingding.findViewById(R.id.ll_Nearby).performClick();
        StoreSearchActivity nearby = Robolectric.buildActivity(StoreSearchActivity.class,
                shadowOf(bingding).getNextStartedActivity()).setup().get();
        ListView list = nearby.findViewById(R.id.listview);
        StubShop.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("武夷茶舍", name(list, 1));
        list.performItemClick(null, 1, 1);
        // Picking the second nearby store starts its customer screen with mc_id 1002.
        assertEquals("1002", shadowOf(nearby).getNextStartedActivity().getStringExtra("mc_id"));
    }

    @Test
    public void explainsTheShopAssistant() {
        Activity know = Robolectric.buildActivity(KnowAssistantActivity.class).setup().get();
        // The chat button starts ChatActivity.
        know.findViewById(R.id.btn_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(know).getNextStartedActivity().getComponent().getClassName());
        // The back control finishes the explanation screen.
        know.findViewById(R.id.rl_back).performClick();
        assertTrue(know.isFinishing());
    }
}
