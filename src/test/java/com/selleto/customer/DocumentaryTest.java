/*
 * Tests DocumentaryActivity, opened with a documentaryId extra, together with the screens that its
 * header and chat rows start. open() builds the activity and waits until the header shows the
 * expected name; rows() counts data rows past the headers and footers; followers() reads a
 * customer's follow ids from the "customers" store. The tests cover the follow-up chat and its
 * operations toggle, the picture tools and the video player, the info form and its budget
 * template, assigning staff through PersonListActivity's role chips and search, the
 * missing-attributes dialog, the satisfaction dialog and measure-room photo upload. Nearly every
 * step polls with idleUntil for an asynchronous load before it asserts on views or on the store.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.customer.activity.CustomerItemDailog;
import com.selleto.customer.activity.CustomerModifyActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.ECChatPicActivity;
import com.selleto.customer.activity.LiangFangInfoActivity;
import com.selleto.customer.activity.PersonListActivity;
import com.selleto.customer.activity.SelectActivity;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * J3-J7: a customer's follow-up detail as a row of the customer list opens it (documentaryId), its follow-up chat,
 * and what its header opens: the info form (J4), assigning staff (J5), the missing attributes (J6), satisfaction (J7);
 * a picture of the chat opens the picture tools (J16).
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class DocumentaryTest {

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Returns only after the header shows the name, so callers start from a screen that has loaded
     * its data.
     */
    static DocumentaryActivity open(String customerId, String name) {
        // The customer id travels as a string under documentaryId, the extra that a row of the
        // customer list sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentaryActivity.class).putExtra("documentaryId", customerId);
        DocumentaryActivity detail = Robolectric.buildActivity(DocumentaryActivity.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.cus_hea_name);
        idleUntil(() -> name.equals(shown.getText().toString()));
        return detail;
    }

    private static int rows(ListView list) {
        // A null adapter counts as 0, so polls can start before the chat loads.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Set<Integer> followers(String customerId) {
        Set<Integer> ids = new HashSet<>();
        // The ids go into a set, so the checks below ignore order and duplicates.
        for (JsonElement e : CrmTests.find("customers", "id", customerId).getAsJsonArray("follow")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    @Test
    public void showsTheCustomerAndItsChatSendsATextAndKeepsTheHistory() {
        DocumentaryActivity detail = open("1", "陈先生");
        // The header shows the customer's village and satisfaction as soon as open() returns.
        assertEquals("阳光花园", ((TextView) detail.findViewById(R.id.cus_hea_xq)).getText().toString());
        assertEquals("满意", ((TextView) detail.findViewById(R.id.txt_khyx)).getText().toString());
        ListView chat = detail.findViewById(R.id.lst_cus);
        // two texts, the pictures and the video; 李项目's stage update shows with 查看操作 unticked only
        idleUntil(() -> rows(chat) == 4);

        ((EditText) detail.findViewById(R.id.et_doc_send)).setText("明天带客户看样板间");
        // The typed text is sent from the button on the detail screen.
        AppTestSupport.tap(detail.findViewById(R.id.btn_doc_send));
        // Waits both for the fifth row and for the last item's sendStatus to reach 0.
        idleUntil(() -> rows(chat) == 5 && ((ChatMessage) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).sendStatus == 0);
        // The store's record of the text ties it to customer 1 and to UserId 101.
        JsonObject sent = CrmTests.find("crmChats", "Contents", "明天带客户看样板间");
        assertEquals(1, sent.get("customer_id").getAsInt());
        assertEquals(101, sent.get("UserId").getAsInt());

        // the operations shown and hidden again: the whole history is back, not only what was sent here
        View operations = detail.findViewById(R.id.cb_view_opreate);
        // Ticking the operations box adds the operation row (6); unticking it reloads the history,
        // which now holds 5 rows including the new text.
        AppTestSupport.tap(operations);
        idleUntil(() -> rows(chat) == 6);
        AppTestSupport.tap(operations);
        idleUntil(() -> rows(chat) == 5);
        // three rows at least have room on the screen
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        // first and last visible positions differing by 2 or more means at least three rows are on
        // screen.
        assertTrue(chat.getLastVisiblePosition() - chat.getFirstVisiblePosition() >= 2);
    }

    @Test
    public void aPictureOfTheChatOpensThePictureToolsAtThatPicture() {
        DocumentaryActivity detail = open("1", "陈先生");
        ListView chat = detail.findViewById(R.id.lst_cus);
        idleUntil(() -> rows(chat) == 4);
        // the two-picture message, scrolled to the top of the list
        int row = 0;
        // Scans from the top for the first row whose ClassId is 7.
        while (((ChatMessage) chat.getAdapter().getItem(row)).ClassId != 7) {
            row++;
        }
        // setSelection scrolls that row to the top, so after layout it is a child view that can be
        // tapped.
        chat.setSelection(row);
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        // iv_2_2 is the second picture of the row, so the tools are expected to open at picture 2
        // of 2.
        AppTestSupport.tap(chat.getChildAt(row - chat.getFirstVisiblePosition()).findViewById(R.id.iv_2_2));
        Intent pictures = CrmTests.nextStartedActivityOf(ECChatPicActivity.class);
        ECChatPicActivity tools = Robolectric.buildActivity(ECChatPicActivity.class, pictures).setup().get();
        assertEquals("第2张/共2张", ((TextView) tools.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void theInfoAreaOpensTheFormThatSavesTheChange() {
        DocumentaryActivity detail = open("1", "陈先生");
        AppTestSupport.tap(detail.findViewById(R.id.ly_user_info));
        // The form is started for a result with request code 88.
        ShadowActivity.IntentForResult form = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(88, form.requestCode);
        CustomerModifyActivity modify = Robolectric.buildActivity(CustomerModifyActivity.class, form.intent).setup().get();
        EditText name = modify.findViewById(R.id.name);
        // The form loads the customer asynchronously, so the test waits until the name is filled
        // in.
        idleUntil(() -> "陈先生".equals(name.getText().toString()));
        assertEquals("13900000001", ((EditText) modify.findViewById(R.id.tel)).getText().toString());

        name.setText("陈志强");
        // no budget template bound yet: refused until one is picked
        AppTestSupport.tap(modify.findViewById(R.id.lly_right_text));
        // Read at once after the tap, so this refusal happens within the click itself.
        assertEquals("请选择预算模板！", ShadowToast.getTextOfLatestToast());
        // The budget template picker works like the add form's pickers, so pickFirst can drive it.
        CustomerAddTest.pickFirst(modify, R.id.tv_s_budget);
        AppTestSupport.tap(modify.findViewById(R.id.lly_right_text));
        idleUntil(modify::isFinishing);
        JsonObject c = CrmTests.find("customers", "id", "1");
        assertEquals("陈志强", c.get("name").getAsString());
        // The phone number is unchanged, showing that the form saved the loaded values along with
        // the new name.
        assertEquals("13900000001", c.get("tel").getAsString());
        assertTrue(c.get("budgetId").getAsInt() > 0);
    }

    @Test
    public void theAssignIconAddsThePickedPersonOfATappedRoleToTheFollowers() {
        DocumentaryActivity detail = open("2", "林女士");
        AppTestSupport.tap(detail.findViewById(R.id.addcus));
        // The assign icon starts the person list for a result.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PersonListActivity.class.getName(), pick.getComponent().getClassName());
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, pick).setup().get();
        View screen = persons.getWindow().getDecorView();
        ListView list = persons.findViewById(R.id.content_view);
        // it opens on the designers, their chip marked; 王装修's role shows by its name
        idleUntil(() -> rows(list) == 1
                && "吴设计".equals(((PersonListResponse.UserListBean) list.getAdapter().getItem(list.getHeaderViewsCount())).userNickName));
        AppTestSupport.layOut(screen);
        TextView designers = (TextView) AppTestSupport.findByText(screen, "设计师");
        TextView company = (TextView) AppTestSupport.findByText(screen, "装修公司");
        // The designers chip is selected, and its text color differs from an unselected chip's.
        assertTrue(designers.isSelected());
        assertNotEquals(company.getCurrentTextColor(), designers.getCurrentTextColor());
        // the chips share a row (the grid has columns), and the header shows no person's check box
        int[] first = new int[2], second = new int[2];
        designers.getLocationOnScreen(first);
        company.getLocationOnScreen(second);
        // Equal y coordinates place the two chips on the same row.
        assertEquals(first[1], second[1]);
        // Child 0 is the header, which must not contain a check box.
        assertNull(list.getChildAt(0).findViewById(R.id.cb_checked));
        // the header holds the chip grid alone: the one 搜索 field is the top bar's
        assertEquals(1, ((android.view.ViewGroup) persons.findViewById(R.id.gv_buttons).getParent()).getChildCount());
        // nothing picked yet: refused
        AppTestSupport.tap(persons.findViewById(R.id.tv_submit));
        idleUntil(() -> "请选择人员".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal left the customer with its single follower.
        assertEquals(1, followers("2").size());

        int row = list.getHeaderViewsCount();
        // Picks the designer shown in the first data row.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        // the role chips filter the company's staff: 项目经理 is 李项目 alone
        AppTestSupport.tapText(screen, "项目经理");
        idleUntil(() -> rows(list) == 1
                && "李项目".equals(((PersonListResponse.UserListBean) list.getAdapter().getItem(list.getHeaderViewsCount())).userNickName));
        AppTestSupport.layOut(screen);
        // Picks the project manager; the save below then adds both people, 201 and 102, alongside
        // 101.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        AppTestSupport.tap(persons.findViewById(R.id.tv_submit));
        // The save is asynchronous, so the test polls for the new id before checking the others.
        idleUntil(() -> followers("2").contains(102));
        assertTrue(followers("2").contains(201));
        assertTrue(followers("2").contains(101));
    }

    @Test
    public void aRoleTappedAfterASearchKeepsTheSearchedName() {
        DocumentaryActivity detail = open("2", "林女士");
        AppTestSupport.tap(detail.findViewById(R.id.addcus));
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        View screen = persons.getWindow().getDecorView();
        ListView list = persons.findViewById(R.id.content_view);
        idleUntil(() -> rows(list) == 1);
        EditText search = persons.findViewById(R.id.et_inner_search);
        search.setText("李");
        // The search runs through the keyboard action on the top bar's field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // no designer is named 李; the project managers' 李项目 is; the supervisors' 张建理 is not
        idleUntil(() -> rows(list) == 0);
        AppTestSupport.layOut(screen);
        AppTestSupport.tapText(screen, "项目经理");
        idleUntil(() -> rows(list) == 1);
        AppTestSupport.tapText(screen, "监理");
        // The wait also ends if the supervisor row shows, so that the assertion below, rather than
        // a timeout, reports the wrong result.
        idleUntil(() -> rows(list) == 0
                || "张建理".equals(((PersonListResponse.UserListBean) list.getAdapter().getItem(list.getHeaderViewsCount())).userNickName));
        assertEquals(0, rows(list));
    }

    @Test
    public void aCustomerLackingAttributesIsAskedForThemAndAPickIsSaved() {
        // 周先生 has no house type, style, decoration type, source or satisfaction yet
        DocumentaryActivity detail = open("3", "周先生");
        Intent[] asked = new Intent[1];
        // Each poll drains every started intent and keeps the last CustomerItemDailog one, since
        // other screens may start first.
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(detail).getNextStartedActivity()) != null) {
                if (CustomerItemDailog.class.getName().equals(next.getComponent().getClassName())) {
                    asked[0] = next;
                }
            }
            return asked[0] != null;
        });

        CustomerItemDailog dialog = Robolectric.buildActivity(CustomerItemDailog.class, asked[0]).setup().get();
        // the pickers are handed the lists the dialog loads: a user waits for them as for the loading dialog
        idleUntil(() -> org.robolectric.util.ReflectionHelpers.getField(dialog, "houseTypeList") != null);
        ListView items = dialog.findViewById(R.id.content_rv);
        // One item for each of the five missing attributes.
        assertEquals(5, items.getAdapter().getCount());
        AppTestSupport.layOut(dialog.getWindow().getDecorView());
        // The first item's choose view starts SelectActivity for a result.
        AppTestSupport.tap(items.getChildAt(0).findViewById(R.id.tv_choose));
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(SelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the house type is picked on the picker's own screen
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick.intent).setup().get();
        ListView options = select.findViewById(R.id.rv_communicate);
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() > options.getHeaderViewsCount());
        AppTestSupport.layOut(select.getWindow().getDecorView());
        int first = options.getHeaderViewsCount();
        // The first option's child index is its adapter position minus the first visible position.
        options.performItemClick(options.getChildAt(first - options.getFirstVisiblePosition()), first, first);
        // The picked value is read before the result is handed back, and is then expected in the
        // customer's huxing field.
        String picked = shadowOf(select).getResultIntent().getStringExtra("data");
        shadowOf(dialog).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The ok tap saves the pick; the store is polled until huxing matches.
        AppTestSupport.tap(dialog.findViewById(R.id.tv_ok));
        idleUntil(() -> picked.equals(CrmTests.find("customers", "id", "3").get("huxing").getAsString()));
    }

    @Test
    public void theSatisfactionLabelSetsThePickedOptionWithItsNote() {
        DocumentaryActivity detail = open("1", "陈先生");
        // Tapping the satisfaction label opens a dialog, read as the latest one shown.
        AppTestSupport.tap(detail.findViewById(R.id.txt_khyx));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        GridView options = view.findViewById(R.id.gridview);
        // three default options and the one 101 added
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 4);
        // Position 1 is the second option, which the store later records as 一般.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ((EditText) view.findViewById(R.id.et_desc)).setText(" 报价偏高 ");
        view.findViewById(R.id.tv_commit).performClick();

        // The note was typed with surrounding spaces, and the store is expected to hold it
        // trimmed.
        idleUntil(() -> "一般".equals(CrmTests.find("customers", "id", "1").get("manyidu").getAsString()));
        assertEquals("报价偏高", CrmTests.find("customers", "id", "1").get("manyidu_intro").getAsString());
        TextView label = detail.findViewById(R.id.txt_khyx);
        // The header label updates to the new value once the save has finished.
        idleUntil(() -> "一般".equals(label.getText().toString()));
    }

    @Test
    public void aVideoOfTheChatPlays() {
        DocumentaryActivity detail = open("1", "陈先生");
        ListView chat = detail.findViewById(R.id.lst_cus);
        idleUntil(() -> rows(chat) == 4);
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        // Layout, scroll to the last row, then layout again, so the rows at the end exist as child
        // views.
        chat.setSelection(chat.getAdapter().getCount() - 1);
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        View video = null;
        for (int i = 0; i < chat.getChildCount(); i++) {
            View play = chat.getChildAt(i).findViewById(R.id.videoBnt);
            // Keeps the last visible child whose videoBnt is visible and targets its first
            // picture, iv_1_1.
            video = play != null && play.getVisibility() == View.VISIBLE ? chat.getChildAt(i).findViewById(R.id.iv_1_1) : video;
        }
        AppTestSupport.tap(video);
        Intent play = CrmTests.nextStartedActivityOf(VideoPlayActivity.class);
        // The player receives the full address: the server base followed by the file path.
        assertEquals(AppTestSupport.server() + "files/crm/6/liangfang.mp4", play.getStringExtra("videoUrl"));
    }

    @Test
    public void theMeasureRoomUploadsAPhotoToTheCustomersFolder() throws Exception {
        DocumentaryActivity detail = open("1", "陈先生");
        // nothing in the app calls start2Liangfang: the page is opened the way it opens it
        java.lang.reflect.Method start = DocumentaryActivity.class.getDeclaredMethod("start2Liangfang");
        start.setAccessible(true);
        start.invoke(detail);
        Intent[] opened = new Intent[1];
        // Each poll pops one started intent and stops at LiangFangInfoActivity; intents of other
        // classes are consumed.
        idleUntil(() -> (opened[0] = AppTestSupport.nextStartedActivity()) != null
                && LiangFangInfoActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        int folder = opened[0].getBundleExtra("bundle").getInt("LPhotosFolderId");
        // The folder id passed in the bundle must match the one stored for documentary 1.
        assertEquals(folder, CrmTests.find("crmMeasureFolders", "DocumentaryId", "1").get("PhotosFolderId").getAsInt());
        // a photo the camera took into the page's folder
        java.io.File taken = new java.io.File(opened[0].getBundleExtra("bundle").getString("path"), "keting.jpg");
        // mkdirs creates the page's folder if it does not exist, so the file can be written.
        taken.getParentFile().mkdirs();
        // A short byte array serves as the photo's content.
        java.nio.file.Files.write(taken.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        LiangFangInfoActivity measure = Robolectric.buildActivity(LiangFangInfoActivity.class, opened[0]).setup().get();
        android.support.v4.view.ViewPager pages = measure.findViewById(R.id.view_pager);
        View photos = ((com.selleto.customer.adapter.FPagerAdapter) pages.getAdapter()).fs.get(0).getView();
        View upload = photos.findViewById(R.id.iv_upload);
        // The upload view is enabled only once the page is ready, so the test waits for it.
        idleUntil(() -> upload.isEnabled());
        AppTestSupport.tap(upload);
        AppTestSupport.clickInLatestDialog("确认上传");
        // The store's image list for the folder grows to one after the upload.
        idleUntil(() -> CrmTests.find("crmMeasureFolders", "DocumentaryId", "1").getAsJsonArray("JJImgList").size() == 1);
        GridView pictures = photos.findViewById(R.id.gv_pics_list);
        // After uploading, the local file is gone and the grid shows the one picture.
        idleUntil(() -> !taken.exists() && pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        // opened again, the page shows the folder's picture, which its address serves
        measure.finish();
        // A new page built from the same intent has to load the picture from the server.
        LiangFangInfoActivity again = Robolectric.buildActivity(LiangFangInfoActivity.class, opened[0]).setup().get();
        pages = again.findViewById(R.id.view_pager);
        GridView shown = ((com.selleto.customer.adapter.FPagerAdapter) pages.getAdapter()).fs.get(0).getView().findViewById(R.id.gv_pics_list);
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        String url = ((com.selleto.customer.bean.PicData) shown.getAdapter().getItem(0)).PictureStream;
        // A response code of 200 shows that the stored address is actually served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }
}
