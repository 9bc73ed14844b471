/*
 * Robolectric tests that drive the home screens against the server reached through Screens, which
 * every test both seeds and checks with Screens.post. Each test creates listed women with woman
 * and a signed-in man with viewer, which also feeds the device a GPS fix and, optionally, a
 * geocoder city. It then opens activities and waits on adapter data, toasts, dialogs and started
 * intents. The helpers read the rows' backing maps from the RecyclerArrayAdapter instead of drawn
 * text, and row scrolls a member into view so its view holder exists before a click. Paths added
 * to Screens.server().offline fail on purpose, to exercise the network-error branches.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CityListSelectActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CollectionActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SearchActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B7: Main, the voucher, the home lists, cities, search, likes and the view quota. */
public class HomeTest extends AppTestBase {

    /**
     * Finds the voucher dialog by its image_bottom view, and checks that the granted "8.8" is
     * shown and credited as "8.80". Once the voucher is drawn, Index/isLing reports is_draw_amount
     * "2", and a second Main must not pop a second voucher dialog.
     */
    @Test
    public void theVoucherIsOfferedOnceAndClaimedIntoTheBalance() {
        String token = viewer("13500060002", 30.0, 101.0, null);
        Screens.server().grantVoucher(Screens.id(token), "8.8");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog offer = waitForDialog(R.id.image_bottom);
        assertEquals("8.80元", ((TextView) offer.findViewById(R.id.text_money)).getText().toString());
        offer.findViewById(R.id.image_bottom).performClick();
        toast("领取成功，8.80元已存入钱包");
        assertEquals("8.80", Screens.data(Screens.post("Member/myWallet", "token", token)).get("balance"));
        assertTrue(Screens.post("MemberBill/billList", "token", token, "type", "0", "page", "1").contains("领取红包"));
        main.finish();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Runs two seconds of main-looper time, so that any delayed check on the reopened Main can
        // show its dialog before the loop below inspects every shown dialog.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("2", Screens.data(Screens.post("Index/isLing", "token", token)).get("is_draw_amount"));
        // Any dialog other than the first offer must lack image_bottom, so a second voucher dialog
        // fails here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == offer || d.findViewById(R.id.image_bottom) == null);
        }
    }

    @Test
    public void theHomeListShowsMembersRefreshesAndLoadsTheNextPage() {
        // Eleven women are spread by 0.01 degree of latitude, so distance order equals index
        // order. For example, i=1 gives phone "13500060111" at latitude 43.81. With ten rows a
        // page, 远方11 only arrives with the next page.
        for (int i = 1; i <= 11; i++) {
            woman("135000601" + (10 + i), "远方" + i, 43.80 + i * 0.01, 87.60);
        }
        // She stands exactly where the viewer does, so only the privacy settings posted for her
        // can keep her out of the list, which is checked below.
        String hidden = woman("13500060123", "隐身", 43.80, 87.60);
        Screens.post("Member/systemSet", "token", hidden, "set_info", "1", "set_hidden_list", "2",
                "set_hidden_distance", "1", "set_info_money", "0", "type", "2");
        viewer("13500060003", 43.80, 87.60, null);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView nearby = list(main, 0);
        // Waits for exactly ten rows, the first page.
        Screens.waitUntil("the nearby list", () -> names(nearby).size() == 10);
        assertEquals("远方1", names(nearby).get(0));
        assertFalse(names(nearby).contains("隐身"));
        // 远方1 sits 0.01 degree of latitude north, about 1.11 km, so the nearest row's distance
        // reads "1.1km".
        assertTrue(Screens.texts(main).contains("1.1km·在线"));
        // Registered after the first load at the viewer's own spot, so she only appears after the
        // pull, and as the first row.
        woman("13500060122", "近邻", 43.80, 87.60);
        // The drag is dispatched to the list's parent, not to the list itself.
        pull((View) nearby.getParent());
        Screens.waitUntil("the refreshed list", () -> names(nearby).get(0).equals("近邻"));
        // the newest tab pages first; the nearby tab's own next page follows
        click(main, "新来");
        RecyclerView newest = list(main, 1);
        Screens.waitUntil("the newest list", () -> names(newest).size() == 10);
        // scrollToEnd stops once the list can scroll no further, which lets the load-more trigger
        // run.
        scrollToEnd(newest);
        Screens.waitUntil("the newest tab's next page", () -> names(newest).size() > 10);
        click(main, "附近");
        scrollToEnd(nearby);
        Screens.waitUntil("the next page", () -> names(nearby).contains("远方11"));
        // The refresh reloads ten rows (近邻, 远方1..远方9), and the next page adds 远方10 and 远方11, so
        // every original name sits one index later than its number.
        assertEquals(Arrays.asList("近邻", "远方1", "远方10", "远方11"), Arrays.asList(names(nearby).get(0), names(nearby).get(1),
                names(nearby).get(10), names(nearby).get(11)));
    }

    /**
     * The viewer's geocoded city, 西宁市, is shown as the current city. It is then replaced by
     * picking 拉萨市 under the letter L, and later restored by typing "xin" in the search box. Each
     * pick finishes the picker, and its result must narrow the nearby list to that city's woman.
     */
    @Test
    public void aCityPickedByItsInitialOrBySearchFiltersTheList() {
        woman("13500060131", "拉萨姑娘", 29.65, 91.17);
        woman("13500060132", "西宁姑娘", 36.62, 101.78);
        viewer("13500060004", 36.62, 101.78, "西宁市");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView nearby = list(main, 0);
        // Before any city is picked, both women appear, so the later filtering is the picker's
        // doing.
        Screens.waitUntil("the nearby list", () -> names(nearby).contains("拉萨姑娘"));
        click(main, R.id.text_city);
        Activity picker = Screens.openNext();
        assertTrue(picker instanceof CityListSelectActivity);
        assertEquals("西宁市", Screens.text(picker, R.id.text_mycity));
        Screens.waitUntil("the cities", () -> Screens.texts(picker).contains("L"));
        click(picker, "L");
        click(picker, "拉萨市");
        assertTrue(picker.isFinishing());
        // The finished picker's result is handed to main explicitly, so the list only changes
        // after this call.
        Screens.returnResult(main, picker);
        Screens.waitUntil("the list of Lhasa", () -> names(nearby).contains("拉萨姑娘") && !names(nearby).contains("西宁姑娘"));
        assertTrue(Screens.texts(main).contains("拉萨市"));

        click(main, R.id.text_city);
        Activity search = Screens.openNext();
        Screens.waitUntil("the cities", () -> Screens.texts(search).contains("L"));
        type(search, R.id.edit_search, "xin");
        // Lets the typed filter apply before the matching city row is clicked.
        ShadowLooper.idleMainLooper();
        click(search, "西宁市");
        assertTrue(search.isFinishing());
        Screens.returnResult(main, search);
        Screens.waitUntil("the list of Xining", () -> names(nearby).contains("西宁姑娘") && !names(nearby).contains("拉萨姑娘"));
    }

    /**
     * The member whose nickname extends the query was registered with sex "1" and never posted a
     * position. The result must still be exactly the one woman, so she must not appear.
     */
    @Test
    public void searchByNicknameFindsAMemberAndAnEmptySearchIsRefused() {
        woman("13500060141", "搜寻小鹿", 25.0, 102.7);
        Screens.member("13500060142", "1", "搜寻小鹿哥");
        viewer("13500060005", 25.0, 102.7, null);
        Activity search = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // An empty search box must be refused with a toast before any request is made.
        click(search, R.id.text_right);
        toast("搜索内容不能为空");
        type(search, R.id.text_search, "搜寻小鹿");
        click(search, R.id.text_right);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        Screens.waitUntil("the result", () -> names(found).contains("搜寻小鹿"));
        assertEquals(Collections.singletonList("搜寻小鹿"), names(found));
        type(search, R.id.text_search, "无此人");
        click(search, R.id.text_right);
        // The frame_gone view turning visible is the sign of an empty result.
        Screens.waitUntil("no result", () -> search.findViewById(R.id.frame_gone).getVisibility() == View.VISIBLE);
    }

    /**
     * Likes are made from a profile and from a list row's heart, then listed and cleared. The
     * nearby tab orders by distance and the newest tab by arrival, so the two women swap places
     * between tabs.
     */
    @Test
    public void likeFromAProfileOrTheListSeeMyLikesAndClearThem() {
        woman("13500060151", "心动一号", 26.65, 106.63);
        woman("13500060152", "心动二号", 26.66, 106.63);
        String token = viewer("13500060006", 26.65, 106.63, null);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView nearby = list(main, 0), newest = list(main, 1);
        // 心动二号 is second by distance, while 心动一号, registered first, is second on the newest tab.
        // That makes index 1 point at different women on the two tabs.
        Screens.waitUntil("the lists", () -> names(nearby).indexOf("心动二号") == 1 && names(newest).indexOf("心动一号") == 1);
        // liked on the profile opened from the nearby tab's second row: the newest tab's second row stays as it was
        row(nearby, "心动二号").findViewById(R.id.ll_whole_onclick).performClick();
        Activity profile = Screens.openNext();
        Screens.waitUntil("the profile", () -> Screens.texts(profile).contains("心动二号"));
        click(profile, R.id.text_collection);
        toast("收藏成功");
        ShadowLooper.idleMainLooper();
        // "1" is liked and "2" is not. Only 心动二号's own data changes, even though she shares row
        // index 1 with 心动一号 on the other tab.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(isLike(nearby, "心动二号"), isLike(newest, "心动一号")));
        row(nearby, "心动一号").findViewById(R.id.image_collection).performClick();
        toast("收藏成功");
        // a redrawn row takes its heart from the row's data
        assertEquals("1", isLike(nearby, "心动一号"));

        Activity likes = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        // The likes screen is taken to have a single list, so the first one found is it.
        RecyclerView liked = Screens.lists(likes.getWindow().getDecorView(), new ArrayList<>()).get(0);
        Screens.waitUntil("my likes", () -> names(liked).contains("心动一号"));
        // Clearing asks on a separate confirm activity, and text_parent accepts it.
        click(likes, R.id.text_right);
        Activity confirm = Screens.openNext();
        assertTrue(Screens.texts(confirm).contains("确定要取消全部收藏吗？"));
        click(confirm, R.id.text_parent);
        toast("已清空收藏");
        // The server's own like list must be empty afterwards, not just the screen.
        assertEquals("[]", com.hyphenate.easeui.utils.map.JSONUtils.parseKeyAndValueToMap(
                Screens.post("Mylike/likeList", "token", token, "page", "1")).get("data"));
    }

    @Test
    public void theCityListWithoutNetworkSaysSoAndClosesTheWait() {
        viewer("13500060009", 22.54, 114.05, null);
        // Only the region-list request fails, so the sign-in done above is unaffected.
        Screens.server().offline.add("Region/regionListAndroid");
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), CityListSelectActivity.class));
        Screens.noReply();
    }

    @Test
    public void aLikedProfileTappedWithoutNetworkSaysSoAndOpensNothing() {
        String her = Screens.id(woman("13500060181", "断网小鹿", 22.54, 114.05));
        String token = viewer("13500060010", 22.54, 114.05, null);
        // The like is created on the server directly, so the likes screen has a row to tap.
        Screens.post("Mylike/addMylike", "token", token, "cover_member_id", her);
        Activity likes = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        RecyclerView liked = Screens.lists(likes.getWindow().getDecorView(), new ArrayList<>()).get(0);
        Screens.waitUntil("my likes", () -> names(liked).contains("断网小鹿"));
        // Taken offline only after the list has loaded, so that only the tap's view-count request
        // fails.
        Screens.server().offline.add("Index/seeCount");
        row(liked, "断网小鹿").findViewById(R.id.ll_whole_onclick).performClick();
        toast("网络错误");
        // A null next intent proves that no profile was opened.
        assertEquals(null, Screens.nextStarted());
    }

    /**
     * Six women are placed 0.001 degree apart, so nearby order is 额度1..额度6. Two views are spent
     * beforehand through Index/memberInfo, and the dialog states five views a day for non-members.
     * The first row tapped therefore shows 3 chances left, and that figure is unchanged after
     * taking the upgrade path.
     */
    @Test
    public void theQuotaCountsDownOffersTheUpgradeThenRefuses() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            ids.add(Screens.id(woman("135000601" + (60 + i), "额度" + i, 38.48 + i * 0.001, 106.23)));
        }
        String token = viewer("13500060007", 38.48, 106.23, null);
        // The first and second profiles viewed count as views 1 and 2.
        Screens.post("Index/memberInfo", "token", token, "member_id", ids.get(0));
        Screens.post("Index/memberInfo", "token", token, "member_id", ids.get(1));
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView nearby = list(main, 0);
        Screens.waitUntil("the nearby list", () -> names(nearby).contains("额度6"));
        row(nearby, "额度3").findViewById(R.id.ll_whole_onclick).performClick();
        Dialog offer = Screens.dialog("剩余机会3");
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("非会员每天只能查看5位女士"));
        click(offer.getWindow().getDecorView(), "升级会员");
        assertTrue(Screens.openNext() instanceof VipActivity);
        // Tapping the same row again shows the same remaining count, so neither the dialog nor the
        // upgrade spent a view.
        row(nearby, "额度3").findViewById(R.id.ll_whole_onclick).performClick();
        click(Screens.dialog("剩余机会3").getWindow().getDecorView(), "继续查看");
        assertTrue(Screens.openNext() instanceof DetailInterfaceActivity);
        // Together with 额度3 these make five views, so 额度6, a sixth woman, is refused.
        Screens.post("Index/memberInfo", "token", token, "member_id", ids.get(3));
        Screens.post("Index/memberInfo", "token", token, "member_id", ids.get(4));
        row(nearby, "额度6").findViewById(R.id.ll_whole_onclick).performClick();
        toast("您没有次数了");
        assertEquals(null, Screens.nextStarted());
        // 额度1 was already viewed, so she still opens with the quota used up.
        row(nearby, "额度1").findViewById(R.id.ll_whole_onclick).performClick();
        assertTrue(Screens.openNext() instanceof DetailInterfaceActivity);
    }

    @Test
    public void aSameSexRowIsRefused() {
        // A man posts his position, so he can be listed once the viewer switches the list to men.
        Screens.post("Index/index", "token", Screens.member("13500060171", "1", "同性阿明"), "lat", "24.48", "lon", "118.09");
        viewer("13500060008", 24.48, 118.09, null);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // image_switch_sex flips the home list to the other sex, here men.
        click(main, R.id.image_switch_sex);
        Screens.waitUntil("the men nearby", () -> names(list(main, 0)).contains("同性阿明"));
        row(list(main, 0), "同性阿明").findViewById(R.id.ll_whole_onclick).performClick();
        toast("不能查看同性別的人");
        row(list(main, 0), "同性阿明").findViewById(R.id.image_collection).performClick();
        toast("不能收藏同性别的人");
        // Neither tap may have started an activity.
        assertEquals(null, Screens.nextStarted());
    }

    @Test
    public void myLikesWithoutNetworkSaySo() {
        Screens.signedIn("13500060011", "1", "看客10");
        // The likes list is offline from the start, so the toast comes from the screen's first
        // load.
        Screens.server().offline.add("Mylike/likeList");
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        toast("网络错误");
    }

    // ---- helpers ----

    /** A man signed in on the device, which is at the position (and in the city, when given). */
    private static String viewer(String phone, double lat, double lng, String city) {
        // The nickname takes the phone's last two digits: "13500060003" gives "看客03".
        String token = Screens.signedIn(phone, "1", "看客" + phone.substring(9));
        // The geocoder is stubbed only when a city is given. Otherwise whatever it was left with
        // stands.
        if (city != null) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            shadowOf(((SpApplication) RuntimeEnvironment.getApplication()).geocoder).setFromLocation(Collections.singletonList(address));
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix carries the current wall-clock time.
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        // Lets the app's location handling run. The assertion then expects SpApplication.LATITUDE
        // to hold String.valueOf(lat), so 30.0 must be stored as "30.0".
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(lat), SpApplication.LATITUDE);
        return token;
    }

    /** A woman last seen at the position; returns her token. */
    private static String woman(String phone, String nickname, double lat, double lng) {
        // Sex "2". Posting Index/index with a position is what places her for the nearby list,
        // with the coordinates sent as Java's double text.
        String token = Screens.member(phone, "2", nickname);
        Screens.post("Index/index", "token", token, "lat", "" + lat, "lon", "" + lng);
        return token;
    }

    /** The home tab's member lists, in tab order. */
    private static RecyclerView list(Activity main, int tab) {
        // Only lists with the id recycerView count, so other RecyclerViews in the window do not
        // shift the tab index. Tab 0 is nearby and tab 1 is newest, and a tab not yet created
        // throws.
        List<RecyclerView> found = new ArrayList<>();
        for (RecyclerView l : Screens.lists(main.getWindow().getDecorView(), new ArrayList<>())) {
            if (l.getId() == R.id.recycerView) found.add(l);
        }
        return found.get(tab);
    }

    /** The nicknames a member list holds. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, so rows that are off screen and not laid out are included.
        // Each row is a map keyed by "nickname".
        for (Map<String, String> m : ((RecyclerArrayAdapter<Map<String, String>>) list.getAdapter()).getAllData()) names.add(m.get("nickname"));
        return names;
    }

    @SuppressWarnings("unchecked")
    private static String isLike(RecyclerView list, String nickname) {
        // Looks the row up by nickname. A name that is not present gives index -1, which throws.
        return ((RecyclerArrayAdapter<Map<String, String>>) list.getAdapter()).getAllData().get(names(list).indexOf(nickname)).get("is_like");
    }

    /** The row of the member, scrolled into view. */
    private static View row(RecyclerView list, String nickname) {
        // The holder exists only after the scroll has been laid out, which is why the looper runs
        // first. For a position still not laid out, findViewHolderForAdapterPosition returns null
        // and the caller fails.
        int at = names(list).indexOf(nickname);
        list.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** A finger scrolling the list to its end. */
    private static void scrollToEnd(RecyclerView list) {
        // At most 50 steps of 300 px (15000 px). It stops early when the list cannot scroll down,
        // and runs the looper after each step so a load-more can begin.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A finger pulling the view down from its top. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at y=10, then thirty moves every 30 px to y=900. Event time advances 1 ms per
        // pixel, and the lift comes at 1000 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 900; y += 30) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 900, 0));
    }

    private static Dialog waitForDialog(int viewId) {
        // A one-element array carries the result out of the lambda. The last matching dialog that
        // is still showing wins.
        Dialog[] shown = new Dialog[1];
        Screens.waitUntil("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) shown[0] = d;
            return shown[0] != null;
        });
        return shown[0];
    }
}
