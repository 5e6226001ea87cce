/*
 * Builds OrderInfo objects for a fixed catalogue of product ids and chooses which channel bills
 * them. The channel SdkMgr reports at construction sets the mode: carrier channels get per-channel
 * product codes and an order channel chosen in createOrderForOP, lenovo_open gets its own codes,
 * and any other channel registers the products in advance. checkCurrentChannel scans the app's
 * assets on a background thread to find which carrier data assets are packaged, and createOrder
 * and getCurrentChannel take the same lock so they see a finished result. destroy clears the
 * tables and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.netease.unisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class OrderManager {
	private static final String TAG = "UniSDK OrderManager";
	
	
	private static final String CHANNEL_PLAY_TELECOM = "play_telecom";
	private static final String CHANNEL_WO_APP = "wo_app";
	private static final String CHANNEL_MM_10086 = "mm_10086";
	private static final String CHANNEL_G_10086 = "g_10086";
	private static final String CHANNEL_OPPO_DANJI = "oppo_danji";
	private static final String CHANNEL_3ALL = "3all";
	private static final String CHANNEL_4ALL = "4all";
	
	private static final String ASSETS_PLAY_TELECOM_DATA = "play_telecom_data";
	private static final String ASSETS_WO_APP_DATA = "wo_app_data";
	private static final String ASSETS_G_10086_DATA = "g_10086_data";
	private static final String ASSETS_MM_10086_DATA = "mm_10086_data";
	
	//lenovo开放平台，写死道具的id
    private static final String CHANNEL_LENOVO_OPEN = "lenovo_open";
    
	/**
	 * Created lazily by getInstance and reset to null by destroy.
	 */
	private static OrderManager sInstance;	
	/**
	 * sLock guards mCurrentChannel and mG10086Flag between the asset-scan thread and readers.
	 */
	private static Object sLock = new Object();
	/**
	 * Price for each product id, used in every mode; it holds only ids 1 to 5.
	 */
	private HashMap<Integer,Integer> mPriceMaps;
	private HashMap<Integer, String> mG10086PcodeMaps;
	private HashMap<Integer, String> mWoappPcodeMaps;
	private HashMap<Integer, String> mMM10086PcodeMaps;
	private HashMap<Integer, String> mProductNameMaps;
	private HashMap<Integer, String> mLenovoPcodeMaps;
	/**
	 * True only for the five carrier channels listed in init; it routes createOrder to
	 * createOrderForOP.
	 */
	private boolean mOpChannelFlag;
	/**
	 * Set by the asset scan to one carrier channel, or to 3all or 4all when several data assets
	 * are packaged; null until a scan sets it.
	 */
	private String mCurrentChannel;
	/**
	 * Meaningful only for 3all: true when g_10086 data is packaged in place of mm_10086 data.
	 */
	private boolean mG10086Flag;
	

	/**
	 * The first call runs init, which reads SdkMgr's channel, so SdkMgr must already report its
	 * channel by then.
	 */
	public static OrderManager getInstance() {
		if (sInstance == null) {
			sInstance = new OrderManager();
		}
		return sInstance;
	}
	

	private OrderManager() {
		init();
	}

	
	private void init() {
		String instChannel = SdkMgr.getInst().getChannel();
		UniSdkUtils.i(TAG, "init,instChannel = " + instChannel);
		// The mode is fixed here at construction; a later change of the SdkMgr channel has no
		// effect until destroy and a new getInstance.
		if(CHANNEL_G_10086.equals(instChannel) || CHANNEL_MM_10086.equals(instChannel) || CHANNEL_PLAY_TELECOM.equals(instChannel)
				|| CHANNEL_WO_APP.equals(instChannel) || CHANNEL_OPPO_DANJI.equals(instChannel)) {
			mOpChannelFlag = true;
			regPcodeMaps();
		
		}
        else if(CHANNEL_LENOVO_OPEN.equals(instChannel)){
            // Lenovo codes cover ids 1 to 10, but prices and names cover only 1 to 5.
            mLenovoPcodeMaps= new HashMap<Integer, String>(10);
            mLenovoPcodeMaps.put(1, "12933");
            mLenovoPcodeMaps.put(2, "17967");
            mLenovoPcodeMaps.put(3, "17968");
            mLenovoPcodeMaps.put(4, "17969");
            mLenovoPcodeMaps.put(5, "17970");
            mLenovoPcodeMaps.put(6, "17971");
            mLenovoPcodeMaps.put(7, "17972");
            mLenovoPcodeMaps.put(8, "17973");
            mLenovoPcodeMaps.put(9, "17974");
            mLenovoPcodeMaps.put(10, "17975");
        }else {
			// Other channels register the five products here with the same prices as mPriceMaps,
			// so createOrder only has to set the id and price.
			OrderInfo.regProduct("1", "购买15天福利  " , 12, 1);
            OrderInfo.regProduct("2", "购买60橡果", 6, 1);
            OrderInfo.regProduct("3", "购买200橡果", 18, 1);
            OrderInfo.regProduct("4", "购买340橡果", 30, 1);
            OrderInfo.regProduct("5", "购买10橡果", 1, 1);
		}
		regPriceMaps();
		regProductNameMaps();
	}

	
	public OrderInfo createOrder(int pid) {
		OrderInfo order = null;
		if (mOpChannelFlag) {
			// The lock makes order creation wait for a running asset scan, so mCurrentChannel and
			// mG10086Flag are read as a finished pair.
			synchronized (sLock) {
				order = createOrderForOP(pid);
			}
		}else{
            String instChannel = SdkMgr.getInst().getChannel();
            if(CHANNEL_LENOVO_OPEN.equals(instChannel)){
                Map<String, String> sdkPids = new HashMap<String, String>();
                sdkPids.put(CHANNEL_LENOVO_OPEN, mLenovoPcodeMaps.get(pid));
                // The lenovo product is registered again on every order with its lenovo code; an
                // id without a price registers at 0. For example, pid 7 gives code "17972", price
                // 0 and a null name.
                OrderInfo.regProduct(String.valueOf(pid), mProductNameMaps.get(pid), mPriceMaps.containsKey(pid) ? mPriceMaps.get(pid) : 0, 1,sdkPids);
            }
            order = new OrderInfo(String.valueOf(pid));
            order.setCount(1);
            try {
                // A pid missing from mPriceMaps yields null here; the catch prints any resulting
                // exception and the order is still returned.
                order.setProductCurrentPrice(mPriceMaps.get(pid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return order;
	}
	
	private OrderInfo createOrderForOP(int pid) {
		OrderInfo orderInfo = new OrderInfo(String.valueOf(pid));
		orderInfo.setCount(1);
		orderInfo.setOrderEtc("2");
		try {
			orderInfo.setProductCurrentPrice(mPriceMaps.get(pid));
		
		} catch (Exception e) {
			
		}
		// Every carrier channel's product code is attached so the billing SDK can read its own;
		// play_telecom uses the pid itself.
		Map<String, String> sdkPids = new HashMap<String, String>();
		sdkPids.put(CHANNEL_G_10086, mG10086PcodeMaps.get(pid));
		sdkPids.put(CHANNEL_MM_10086, mMM10086PcodeMaps.get(pid));
		sdkPids.put(CHANNEL_WO_APP, mWoappPcodeMaps.get(pid));
		sdkPids.put(CHANNEL_PLAY_TELECOM, String.valueOf(pid));
		
		OrderInfo.regProduct(String.valueOf(pid), mProductNameMaps.get(pid), mPriceMaps.get(pid), 1,sdkPids);
		
		// With 3all the IMSI channel decides. play_telecom and wo_app results map directly, an
		// mm_10086 result goes to g_10086 or mm_10086 by mG10086Flag, and any other result leaves
		// the order channel unset.
		if(CHANNEL_3ALL.equals(mCurrentChannel)) {	
			String imsiChannel = SdkMgr.getInst().getChannelByImsi();
			UniSdkUtils.i(TAG, "getChannelByImsi = " + imsiChannel);
		   if(CHANNEL_PLAY_TELECOM.equals(imsiChannel)) {
				orderInfo.setOrderChannel(CHANNEL_PLAY_TELECOM);
			}else if(CHANNEL_WO_APP.equals(imsiChannel)) {
			    orderInfo.setOrderChannel(CHANNEL_WO_APP);
			}else if(CHANNEL_MM_10086.equals(imsiChannel)) {
				if(mG10086Flag) {
					orderInfo.setOrderChannel(CHANNEL_G_10086);
				}else {
					orderInfo.setOrderChannel(CHANNEL_MM_10086);
				}
			}
		} else if(!CHANNEL_4ALL.equals(mCurrentChannel)){		
			orderInfo.setOrderChannel(mCurrentChannel);
		}
		return orderInfo;
	}
	
	public void checkCurrentChannel(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The whole scan holds sLock, so createOrder on a carrier channel blocks until the
                // scan finishes.
                synchronized (sLock) {
                    boolean hasG10086 = false;
                    boolean hasMM10086 = false;
                    boolean hasWoApp = false;
                    boolean hasPlay = false;
                    AssetManager assetManger = context.getAssets();
                    try {
                        String[] names = assetManger.list("");
                        // With no assets the scan returns and mCurrentChannel keeps its previous
                        // value.
                        if(names == null || names.length == 0) {
                            return;
                        }
                        // Each matching asset overwrites mCurrentChannel, so with one data asset
                        // it names that channel, and with several it holds whichever was listed
                        // last until the checks below.
                        for(int i = 0 ; i < names.length ; i++) {
                            if(ASSETS_G_10086_DATA.equals(names[i])) {
                                hasG10086 = true;
                                mCurrentChannel = CHANNEL_G_10086;
                            }else if(ASSETS_MM_10086_DATA.equals(names[i])) {
                                hasMM10086 = true;
                                mCurrentChannel = CHANNEL_MM_10086;
                            }else if(ASSETS_WO_APP_DATA.equals(names[i])) {
                                hasWoApp = true;
                                mCurrentChannel = CHANNEL_WO_APP;
                            }else if(ASSETS_PLAY_TELECOM_DATA.equals(names[i])) {
                                hasPlay = true;
                                mCurrentChannel = CHANNEL_PLAY_TELECOM;
                            }
                        }
                        // Combinations then override the loop result. All four give 4all without
                        // touching the flag. g_10086_data, wo_app_data and play_telecom_data give
                        // 3all with mG10086Flag true, and mm_10086, wo_app and play_telecom give
                        // 3all with the flag false. Any other mix keeps the last-listed channel.
                        if(hasG10086 && hasMM10086 && hasWoApp && hasPlay) {
                            mCurrentChannel = CHANNEL_4ALL;
                        }else if(hasG10086 && hasWoApp && hasPlay) {
                            mCurrentChannel = CHANNEL_3ALL;
                            mG10086Flag = true;
                        }else if(hasMM10086 && hasWoApp && hasPlay){
                            mCurrentChannel = CHANNEL_3ALL;
                            mG10086Flag = false;
                        }
                        UniSdkUtils.i(TAG, "check mCurrentChannel = " + mCurrentChannel);
                    } catch (IOException e) {
                        // A listing error is only logged, and the channel keeps its previous
                        // value.
                        UniSdkUtils.e(TAG, "check assets error :" + e.getMessage());
                    }      
                }
            }}).start();
	}
	
	public String getCurrentChannel() {
		synchronized (sLock) {
			return mCurrentChannel;
		}
	}
	
	private void regProductNameMaps() {
		mProductNameMaps = new HashMap<Integer, String>(5);		
		mProductNameMaps.put(1, "购买15天福利");
		mProductNameMaps.put(2, "购买60橡果");
		mProductNameMaps.put(3, "购买200橡果 ");
		mProductNameMaps.put(4, "购买340橡果");
		mProductNameMaps.put(5, "购买10橡果");
	}
	
	private void regPcodeMaps() {
		mG10086PcodeMaps = new HashMap<Integer, String>(5);		
		mG10086PcodeMaps.put(1, "012");
		mG10086PcodeMaps.put(2, "004");
		mG10086PcodeMaps.put(3, "005");
		mG10086PcodeMaps.put(4, "006");
		mG10086PcodeMaps.put(5, "011");
		
		mMM10086PcodeMaps = new HashMap<Integer, String>(5);		
		mMM10086PcodeMaps.put(1, "30000918218103");
		mMM10086PcodeMaps.put(2, "30000918218104");
		mMM10086PcodeMaps.put(3, "30000918218105");
		mMM10086PcodeMaps.put(4, "30000918218106");
		mMM10086PcodeMaps.put(5, "30000918218111");
		
		mWoappPcodeMaps = new HashMap<Integer, String>(5);
		mWoappPcodeMaps.put(1, "003,0");
		mWoappPcodeMaps.put(2, "004,0");
		mWoappPcodeMaps.put(3, "005,0");
		mWoappPcodeMaps.put(4, "006,0");
		mWoappPcodeMaps.put(5, "011,0");
	}
	
	private void regPriceMaps() {
		mPriceMaps = new HashMap<Integer, Integer>(5);		
		mPriceMaps.put(1, 12);
		mPriceMaps.put(2, 6);
		mPriceMaps.put(3, 18);
		mPriceMaps.put(4, 30);
		mPriceMaps.put(5, 1);
	}


	/**
	 * Clears each table that was built and drops the instance; products already registered with
	 * OrderInfo are not touched here.
	 */
	public static void destroy() {
		if(sInstance != null) {
			if(sInstance.mG10086PcodeMaps != null) {
				sInstance.mG10086PcodeMaps.clear();
			}
			if(sInstance.mMM10086PcodeMaps != null) {
				sInstance.mMM10086PcodeMaps.clear();
			}
			if(sInstance.mPriceMaps != null) {
				sInstance.mPriceMaps.clear();
			}
			if(sInstance.mWoappPcodeMaps != null) {
				sInstance.mWoappPcodeMaps.clear();
			}
			if(sInstance.mProductNameMaps != null) {
				sInstance.mProductNameMaps.clear();
			}
            if(sInstance.mLenovoPcodeMaps != null) {
                sInstance.mLenovoPcodeMaps.clear();
            }
		}
		sInstance = null;
	}
}
