/*
 * Manages the shop's commodities across three list pages (on sale, sold out, in inventory) held in
 * a ViewPager. Three radio buttons mirror the pages: a click moves the pager, and a swipe checks
 * the matching button. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, a StateChangeEvent describing a listing change refreshes only the
 * lists that change affects, through fragment references kept beside the page list.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.bases.BaseFragment;
import com.dordevio.android.fshop_b2b.fragment.InventoryCommodityFragment;
import com.dordevio.android.fshop_b2b.fragment.OnsaleCommodityFragment;
import com.dordevio.android.fshop_b2b.fragment.SoldOutCommodityFragment;
import com.dordevio.android.fshop_b2b.widgets.event.StateChangeEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommodityManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_search;
    private ViewPager mViewPager;

    private RadioButton rb_onsale;
    private RadioButton rb_soldout;
    private RadioButton rb_inventory;

    private MainViewPagerAdapter adapter;
    /**
     * Index in this list is the page position; getItem and getCount read it live, so it must be
     * filled before the adapter is set.
     */
    private List<BaseFragment> mList = new ArrayList<BaseFragment>();

    /**
     * These hold the same instances as mList, so event handling can refresh a page directly
     * without going through the adapter.
     */
    private OnsaleCommodityFragment onsaleCommodityFragment;
    private SoldOutCommodityFragment soldOutCommodityFragment;
    private InventoryCommodityFragment inventoryCommodityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_manager);
        // Registering needs the onEventMainThread method below; events are delivered on the main
        // thread, so the fragments can be touched from it.
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        rb_onsale = (RadioButton) findViewById(R.id.rb_onsale);
        rb_soldout = (RadioButton) findViewById(R.id.rb_soldout);
        rb_inventory = (RadioButton) findViewById(R.id.rb_inventory);

        // A limit of 2 keeps every other page alive from any position, so all three fragments stay
        // created and their onRefresh calls reach live lists.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
    }

    private void initListeners() {
        mViewPager.addOnPageChangeListener(this);
        rb_onsale.setOnClickListener(this);
        rb_soldout.setOnClickListener(this);
        rb_inventory.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }


    /**
     * The order of the mList adds fixes the page indices that onPageSelected, onClick and the
     * adapter rely on. After a recreate the pager shows the pages the fragment manager restored, so
     * those are taken; new ones are made only for pages it does not hold.
     */
    private void initData() {
        onsaleCommodityFragment = (OnsaleCommodityFragment) page(0, new OnsaleCommodityFragment());
        mList.add(onsaleCommodityFragment);

        soldOutCommodityFragment = (SoldOutCommodityFragment) page(1, new SoldOutCommodityFragment());
        mList.add(soldOutCommodityFragment);

        inventoryCommodityFragment = (InventoryCommodityFragment) page(2, new InventoryCommodityFragment());
        mList.add(inventoryCommodityFragment);

        if (adapter == null) {
            adapter = new MainViewPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(adapter);
    }

    /** The fragment manager's page at this position (FragmentPagerAdapter's tag), else the new one. */
    private Fragment page(int position, Fragment created) {
        // FragmentPagerAdapter tags each page with the pager's view id and the item's position.
        // For example, after a recreate the sold-out page is found under the tag ending in ":1".
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
        return restored != null ? restored : created;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // setChecked does not fire the buttons' OnClickListener, so syncing the radio buttons here
        // never moves the pager back and cannot loop with onClick.
        switch (position) {
            case 0:
                rb_onsale.setChecked(true);
                break;
            case 1:
                rb_soldout.setChecked(true);
                break;
            case 2:
                rb_inventory.setChecked(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A radio click only changes the pager's page; the resulting onPageSelected call then
        // re-checks the same button.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(CommodityManagerActivity.this, SearchCommodityActivity.class));
                break;
            case R.id.rb_onsale:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_soldout:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_inventory:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * compareTo equal to 0 is an exact string match. A message matching no case refreshes nothing,
     * and a null message would throw.
     */
    public void onEventMainThread(StateChangeEvent event) {
        String state = event.getMsg();
        // Taking an item off sale moves it from the on-sale list to inventory, so both lists
        // reload; putting one on sale does the same.
        if (state.compareTo("下架_销售中") == 0) {
            onsaleCommodityFragment.onRefresh();
            inventoryCommodityFragment.onRefresh();
        } else if (state.compareTo("上架_仓库中") == 0) {
            onsaleCommodityFragment.onRefresh();
            inventoryCommodityFragment.onRefresh();
        } else if (state.compareTo("删除_销售中") == 0) {
            onsaleCommodityFragment.onRefresh();
        } else if (state.compareTo("删除_已售罄") == 0) {
            soldOutCommodityFragment.onRefresh();
        } else if (state.compareTo("删除_仓库中") == 0) {
            inventoryCommodityFragment.onRefresh();
        }
    }

    /**
     * Pages come from mList and are never created here; the adapter only places them, so the page
     * count is mList's size, 3 once initData has run.
     */
    private class MainViewPagerAdapter extends FragmentPagerAdapter implements Serializable {

        public MainViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        /**
         * The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged never swaps the
         * fragments once they are shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }
}
