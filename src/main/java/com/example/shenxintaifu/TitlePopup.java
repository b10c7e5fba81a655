/*
 * Shows a drop-down menu of added ActionItems under an anchor view and, when a row is tapped, acts
 * by the row's position: it swaps fragments kept in Main's static fields, opens a page in Webshow,
 * calls a navigation helper when a given package is installed, or shows a version notice.
 * addAction and cleanAction only edit the item list and mark it dirty; show rebuilds the adapter
 * when dirty, so changes appear on the next show. The constructor takes bottom-bar icons and the
 * fragment manager from the host activity, and each fragment switch restyles those icons. After
 * the built-in action, any listener from setItemOnClickListener receives the tapped item.
 */
package com.example.shenxintaifu;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {
    /*当前Activity*/
    private Context mContext;
    /*屏幕宽度*/
    private int mScreenWidth;
    /*屏幕高度*/
    private int mScreenHeight;
    /*是否需要刷新*/
    private boolean mIsDirty;
    /**
     * Passed to showAtLocation; with NO_GRAVITY the x and y computed in show are offsets from the
     * window's top-left corner.
     */
    private int popupGravity = Gravity.NO_GRAVITY;
    /*显示的下拉列表*/
    private ListView mListView;
    /*点击事件*/
    private OnItemOnClickListener mItemOnClickListener;
    /**
     * Reused by each row that opens Webshow and rebuilt on every such tap, so no data carries over
     * between taps.
     */
    Intent intent;
    Bundle bundle;
    /*Item set*/
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    /* 列表Margin*/
    protected final int LIST_PADDING = 10;
    /*用于坐标定位*/
    private Rect mRect = new Rect();
    /**
     * Filled by getLocationOnScreen in show and then turned into mRect, the anchor's bounds on
     * screen.
     */
    private final int[] mLocation = new int[2];
    /**
     * The host activity's platform fragment manager; each fragment switch in the click handler
     * begins and commits its own transaction on it, so Main's fragments must be platform
     * fragments.
     */
    public FragmentManager fm = null;
    public ImageView go_center_ico;
    public ImageView go_jiaju_ico;
    public ImageView go_zhuangxiu_ico;
    public ImageView go_gouwuche_ico;
    /**
     * Holds only the latest transaction; a new one is begun for every switch because a committed
     * transaction cannot be reused.
     */
    public FragmentTransaction transaction = null;
    public ImageView home_but;
    //底部菜单背景
    public ImageView home_but_down;
    public ImageView go_jiaju_ico_down;
    public ImageView go_zhuangxiu_ico_down;
    /**
     * 指定宽高
     *
     * @param context
     * @param width
     * @param height
     */
    @SuppressWarnings("deprecation")
    public TitlePopup(Activity context, int width, int height) {
        this.mContext = context;
        fm = context.getFragmentManager();
        this.setFocusable(true);
        this.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        this.setOutsideTouchable(true);

        this.mScreenWidth = Util.getScreenWidth(mContext);
        this.mScreenHeight = Util.getScreenHeight(mContext);

        this.setWidth(width);
        this.setHeight(height);

        // A non-null background is what lets outside touches and back presses dismiss the popup on
        // older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup, null));
        // Looked up in the host activity's own layout, not in the popup; the click handler calls
        // setImageDrawable on these, so that layout must contain each id.
        go_center_ico = context.findViewById(R.id.go_center);
        go_jiaju_ico = context.findViewById(R.id.go_jiaju);
        go_zhuangxiu_ico = context.findViewById(R.id.go_zhuangxiu);
        go_gouwuche_ico = context.findViewById(R.id.go_gouwuche);
        home_but = context.findViewById(R.id.ic_home);
        // Must follow setContentView, since initUI finds the list inside the inflated content.
        initUI();
    }

    /**
     * 宽高自适应
     *
     * @param context
     */
    public TitlePopup(Activity context) {
        // WRAP_CONTENT is -2, so getWidth later returns -2 and show's x works out to, for a
        // 1080-pixel screen, 1080 - 10 - (-2 / 2) = 1071.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The click handler is attached once here and does not depend on the adapter, so it stays
        // in place when populateActions replaces the adapter.
        mListView = getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, so it is not left open over the new fragment or
                // activity.
                dismiss();
                // Positions are wired to fixed actions, so the order of addAction calls must match
                // these cases; a position past 7 runs no built-in action but still reaches the
                // listener.
                switch (position) {
                    case 0:
                        // Each existing Main fragment other than the target is hidden in the same
                        // transaction, so only the target is visible after commit.
                        transaction = fm.beginTransaction();
                        if (Main.fm_main != null) {
                            transaction.hide(Main.fm_main);
                        }
                        if (Main.fm_first != null) {
                            transaction.hide(Main.fm_first);
                        }
                        if (Main.fm_third != null) {
                            transaction.hide(Main.fm_third);
                        }
                        if (Main.fm_fourth != null) {
                            transaction.hide(Main.fm_fourth);
                        }
                        // Created and added to R.id.web_layout only on first use; later taps just
                        // show the existing instance, so its URL, md value included, stays the one
                        // from creation.
                        if (Main.fm_second == null) {
                            // md carries the current time in milliseconds, giving the address a
                            // query value that differs on each creation.
                            Main.fm_second = new SecondFragment("http://app.shop.example/speed.asp?target_id=blank_list&md=" + System.currentTimeMillis());
                            transaction.add(R.id.web_layout, Main.fm_second);
                            Log.i("TAG", "mainFragment");
                        } else {
                            transaction.show(Main.fm_second);
                        }
                        //底部菜单
                        go_center_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.center));
                        // The bottom icons mark the section now shown: jiaju gets its _down image
                        // and the others their normal ones.
                        go_jiaju_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jiaju_down));
                        go_zhuangxiu_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuangxiu));
                        home_but.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_home));

                        // Commit schedules the hide, add and show work; the icon changes above
                        // take effect at once either way.
                        transaction.commit();
                        break;
                    // A login_zhuangtai of 0 sends the user to fm_first with the login page; any
                    // other value opens the fee page in Webshow.
                    case 1://生活缴费
                        //判断是否登录
                        if (shenxintaifu_Config.login_zhuangtai == 0) {
                            transaction = fm.beginTransaction();
                            if (Main.fm_main != null) {
                                transaction.hide(Main.fm_main);
                            }
                            if (Main.fm_second != null) {
                                transaction.hide(Main.fm_second);
                            }
                            if (Main.fm_third != null) {
                                transaction.hide(Main.fm_third);
                            }
                            if (Main.fm_fourth != null) {
                                transaction.hide(Main.fm_fourth);
                            }
                            // fm_first is shared with case 5: whichever case creates it first
                            // fixes its URL, and the other case only shows that instance.
                            if (Main.fm_first == null) {
                                Main.fm_first = new FirstFragment("http://app.shop.example/personal/login.asp");
                                transaction.add(R.id.web_layout, Main.fm_first);
                            } else {
                                transaction.show(Main.fm_first);
                            }
                            transaction.commit();
                            //底部菜单
                            go_center_ico.setImageDrawable(view.getResources().getDrawable(R.drawable.center_down));
                            go_jiaju_ico.setImageDrawable(view.getResources().getDrawable(R.drawable.jiaju));
                            go_zhuangxiu_ico.setImageDrawable(view.getResources().getDrawable(R.drawable.zhuangxiu));
                            go_gouwuche_ico.setImageDrawable(view.getResources().getDrawable(R.drawable.gouwuche));
                            home_but.setImageDrawable(view.getResources().getDrawable(R.drawable.ic_home));
                        } else {
                            // The URL goes under key url in a Bundle stored as the extra named
                            // bundle, the same shape Welcome passes to Main, which Webshow
                            // extends.
                            intent = new Intent(mContext, Webshow.class);
                            bundle = new Bundle();
                            bundle.putString("url", "http://app.shop.example/personal/property_fee.asp?target_id=blank_list&md=" + System.currentTimeMillis());
                            //放参数
                            intent.putExtra("bundle", bundle);
                            view.getContext().startActivity(intent);
                        }
                        break;
                    case 2://装修
                        transaction = fm.beginTransaction();
                        if (Main.fm_main != null) {
                            transaction.hide(Main.fm_main);
                        }
                        if (Main.fm_second != null) {
                            transaction.hide(Main.fm_second);
                        }
                        if (Main.fm_first != null) {
                            transaction.hide(Main.fm_first);
                        }
                        if (Main.fm_fourth != null) {
                            transaction.hide(Main.fm_fourth);
                        }
                        // Same pattern as case 0, with fm_third as the target and zhuangxiu as the
                        // highlighted icon.
                        if (Main.fm_third == null) {
                            Main.fm_third = new ThirdFragment("http://app.shop.example/zhuangxiu/Designpic_list.asp?target_id=blank_list&md=" + System.currentTimeMillis());
                            transaction.add(R.id.web_layout, Main.fm_third);
                            Log.i("TAG", "mainFragment");
                        } else {
                            transaction.show(Main.fm_third);
                        }
                        //底部菜单
                        go_center_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.center));
                        go_jiaju_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jiaju));
                        go_zhuangxiu_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuangxiu_down));
                        home_but.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_home));
                        transaction.commit();
                        break;
                    case 3:
                        // Rows 3 and 4 open a separate Webshow activity rather than a fragment, so
                        // the shown fragment and the bottom icons stay as they were.
                        intent = new Intent(mContext, Webshow.class);
                        bundle = new Bundle();
                        bundle.putString("url", "http://app.shop.example/shangpu/shangpu.asp?target_id=blank_list&md=" + System.currentTimeMillis());
                        //放参数
                        intent.putExtra("bundle", bundle);
                        view.getContext().startActivity(intent);
                        break;
                    case 4://租房
                        intent = new Intent(mContext, Webshow.class);
                        bundle = new Bundle();
                        bundle.putString("url", "http://app.shop.example/lease_house.asp?target_id=blank_list&md=" + System.currentTimeMillis());
                        //放参数
                        intent.putExtra("bundle", bundle);
                        view.getContext().startActivity(intent);
                        break;
                    case 5://中心
                        transaction = fm.beginTransaction();
                        if (Main.fm_main != null) {
                            transaction.hide(Main.fm_main);
                        }
                        if (Main.fm_second != null) {
                            transaction.hide(Main.fm_second);
                        }
                        if (Main.fm_third != null) {
                            transaction.hide(Main.fm_third);
                        }
                        if (Main.fm_fourth != null) {
                            transaction.hide(Main.fm_fourth);
                        }
                        if (Main.fm_first == null) {
                            // The configured center URL is used only if fm_first does not exist
                            // yet; for example, tapping row 1 while logged out and then row 5
                            // shows the login page again.
                            Main.fm_first = new FirstFragment(shenxintaifu_Config.web_url_center);
                            transaction.add(R.id.web_layout, Main.fm_first);
                            Log.i("TAG", "mainFragment");
                        } else {
                            transaction.show(Main.fm_first);
                        }
                        //底部菜单
                        go_center_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.center_down));
                        go_jiaju_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jiaju));
                        go_zhuangxiu_ico.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuangxiu));
                        home_but.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_home));
                        transaction.commit();
                        break;
                    case 6://导航
                        // The helper is called only when the package is installed; otherwise a
                        // long toast centered on screen asks the user to install the app.
                        if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                            AMapUtil.goToNaviActivity(
                                    mContext, "test", null, "35.840188",
                                    "115.082342", "1", "2"
                            );
                        } else {
                            Toast toast = Toast.makeText(mContext.getApplicationContext(), "请安装高德导航在使用路线规划功能", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    case 7://关于我们
                        Toast toast = Toast.makeText(mContext.getApplicationContext(),
                                "版本："+shenxintaifu_Config.getVerhao(mContext)+"  示例商城版权所有", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                }
                // Runs after the built-in action and indexes mActionItems with the same position,
                // so the listener receives the ActionItem of the tapped row.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param view
     */
    public void show(View view) {
        // Screen coordinates of the anchor's top-left corner; adding its height gives
        // mRect.bottom, so the popup opens just below the anchor.
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        // The adapter is rebuilt only after addAction or cleanAction changed the list; if no item
        // was ever added, mIsDirty stays false and the list never gets an adapter.
        if (mIsDirty) {
            populateActions();
        }
        // x is mScreenWidth - LIST_PADDING - width / 2, e.g. 1080 - 10 - 400 / 2 = 870 for a
        // 400-pixel popup, and y is the anchor's bottom edge.
        showAtLocation(view, popupGravity,
                mScreenWidth - LIST_PADDING
                        - (this.getWidth() / 2), mRect.bottom);

    }

    private void populateActions() {
        // Cleared before the adapter is set, so later show calls keep this adapter until the list
        // changes again.
        mIsDirty = false;
        // The adapter reads the mActionItems field on each call, not a snapshot of it.
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;
                // Styling is applied only to newly created rows; recycled rows already carry it.
                if (convertView == null) {
                    textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    textView.setTextSize(14);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, 10, 0, 10);
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }
                // Title and left icon are set on every call, since a recycled row still shows the
                // item it was last bound to.
                ActionItem actionItem = mActionItems.get(position);
                textView.setText(actionItem.mTitle);
                textView.setCompoundDrawablePadding(10);
                // The item's drawable goes to the left of the text at its intrinsic size; a null
                // drawable leaves a text-only row.
                textView.setCompoundDrawablesWithIntrinsicBounds(actionItem.mDrawable, null, null, null);
                return textView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }
        });
    }

    /**
     * 增加一个普通点击项
     *
     * @param action
     */
    public void addAction(ActionItem action) {
        // A null action is ignored and leaves the dirty flag unchanged; duplicates are kept and
        // show as separate rows.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }

    }

    /**
     * 清理点击项
     */
    public void cleanAction() {
        // Clearing an already empty list leaves mIsDirty unchanged, so the next show does not
        // rebuild.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到点击Item对象
     *
     * @param position
     * @return
     */
    public ActionItem getAction(int position) {
        // Negative or too-large positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 设置监听事件
     *
     * @param onItemOnClickListener
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Callback with the tapped item and its position, invoked after the popup's own action for
     * that row.
     */
    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }

}
