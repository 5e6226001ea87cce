/*
 * Tests OrderManager's channel detection and order creation. The channel depends on the assets the
 * package holds. The real packaged assets give play_telecom, while three channel assets give 3all,
 * with each order's channel taken from the IMSI, and four give 4all, with no order channel. scan
 * feeds a mocked AssetManager through a ContextWrapper. waitForChannel polls because
 * getCurrentChannel stays null until the check is done. tearDown destroys the singleton so that
 * each test starts fresh.
 */
package com.netease.unisdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {
    private Activity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        SdkMgr.init(activity);
    }

    @After
    public void tearDown() {
        OrderManager.destroy();
    }

    /** Scans assets with the given names, as the game's package would hold them. */
    private OrderManager scan(String... assets) throws Exception {
        final AssetManager assetManager = mock(AssetManager.class);
        when(assetManager.list("")).thenReturn(assets);
        // Destroying first makes getInstance build a new manager rather than reuse one left by an
        // earlier scan.
        OrderManager.destroy();
        OrderManager manager = OrderManager.getInstance();
        manager.checkCurrentChannel(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assetManager;
            }
        });
        waitForChannel(manager);
        return manager;
    }

    private static void waitForChannel(OrderManager manager) throws InterruptedException {
        for (int i = 0; i < 250 && manager.getCurrentChannel() == null; i++) {
            Thread.sleep(20);
        }
    }

    private String orderChannel(OrderManager manager, String imsi) {
        // getChannelByImsi reads this subscriber id, so each new order's channel follows it.
        telephony.setSubscriberId(imsi);
        return manager.createOrder(1).getOrderChannel();
    }

    @Test
    public void packagedAssetGivesChannelAndOrders() throws Exception {
        OrderManager manager = OrderManager.getInstance();
        manager.checkCurrentChannel(activity);
        waitForChannel(manager);
        assertEquals("play_telecom", manager.getCurrentChannel());
        OrderInfo order = manager.createOrder(3);
        assertEquals("play_telecom", order.getOrderChannel());
        // In the packaged data, product 3 costs 18.
        assertEquals(18f, order.getProductCurrentPrice(), 0);
        assertEquals("购买200橡果 ", order.getProductName());
    }

    @Test
    public void threeChannelsRouteByImsi() throws Exception {
        OrderManager manager = scan("wo_app_data", "g_10086_data", "play_telecom_data");
        assertEquals("3all", manager.getCurrentChannel());
        // getChannelByImsi gives mm_10086 for 46000, yet the order gets g_10086, because
        // g_10086_data is the asset packaged here.
        assertEquals("g_10086", orderChannel(manager, "460001234567890"));
        assertEquals("wo_app", orderChannel(manager, "460011234567890"));
        assertEquals("play_telecom", orderChannel(manager, "460111234567890"));
        // A foreign prefix and a missing IMSI both leave the order channel null.
        assertNull(orderChannel(manager, "310261234567890"));
        assertNull(orderChannel(manager, null));
        // Without the permission, getChannelByImsi catches the SecurityException and returns null.
        telephony.setReadPhoneStatePermission(false);
        assertNull(SdkMgr.getInst().getChannelByImsi());

        manager = scan("mm_10086_data", "wo_app_data", "play_telecom_data");
        assertEquals("3all", manager.getCurrentChannel());
        telephony.setReadPhoneStatePermission(true);
        // With mm_10086_data packaged instead of g_10086_data, prefix 46007 keeps mm_10086.
        assertEquals("mm_10086", orderChannel(manager, "460071234567890"));
    }

    @Test
    public void allFourLeaveTheOrderChannelOpen() throws Exception {
        OrderManager manager = scan("mm_10086_data", "g_10086_data", "wo_app_data", "play_telecom_data");
        assertEquals("4all", manager.getCurrentChannel());
        // With all four channel assets, even a known IMSI leaves the order channel null.
        assertNull(orderChannel(manager, "460001234567890"));
    }

    @Test
    public void destroyDropsTheInstanceAndRebuilds() {
        OrderManager first = OrderManager.getInstance();
        OrderManager.destroy();
        OrderManager second = OrderManager.getInstance();
        assertNotSame(first, second);
        // The rebuilt manager still has the product data: product 2 costs 6.
        assertEquals(6f, second.createOrder(2).getProductCurrentPrice(), 0);
    }

    @Test
    public void lenovoOrdersProductsWithoutPrice() {
        // getInst is mocked statically to return an SDK whose channel is lenovo_open, and orders
        // created for it carry a price of 0.
        SdkBase lenovo = mock(SdkBase.class);
        when(lenovo.getChannel()).thenReturn("lenovo_open");
        try (MockedStatic<SdkMgr> mgr = mockStatic(SdkMgr.class)) {
            mgr.when(SdkMgr::getInst).thenReturn(lenovo);
            assertEquals(0f, OrderManager.getInstance().createOrder(6).getProductCurrentPrice(), 0);
        }
    }
}
