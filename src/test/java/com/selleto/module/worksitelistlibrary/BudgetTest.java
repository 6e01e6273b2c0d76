/*
 * Robolectric tests of the budget screens: the budget list, adding a budget, a budget's detail and
 * its confirmation, and changing a line's material from the catalogue. They also cover the change
 * record and a material's detail with its quantity, photos and videos. Activities are built
 * directly with Robolectric.buildActivity and chained by reading the next started intent from the
 * previous screen's shadow, so each screen gets the extras the app sent. setUp resets the backend
 * and logs in before every test. Results are checked in backend stores such as wslBudgets and
 * wslBudgetMaterials through stored and idleUntil. pick answers the pickers a form starts for a
 * result by handing the picker's result back to the form.
 */
package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.row;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.module.worksitelistlibrary.mybudget.MyBudgetActivity;
import com.selleto.module.worksitelistlibrary.mybudget.addbudget.AddBudgetActivity;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetChangeAct;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetDetailAct;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.MaterialChangesActivity;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.StandDetailAct;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.video.VideoBean;
import com.selleto.testing.AppTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J14-J19 the budget chain: my budgets (nothing in the app opens this list), a new budget, a budget's detail, changing
 * a line's material, the change record and a material's detail.
 */
// the phone's screen is 480x800, the size AppTestSupport.tap lays a window out at
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    @Before
    public void setUp() {
        // Resetting first keeps counts such as one budget and one material line the same in every
        // test, whatever earlier tests stored.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /** The budget's detail, opened by its row in my budgets. */
    private BudgetDetailAct openDetail() {
        // setup() runs create, start and resume, so the list starts loading at once.
        MyBudgetActivity budgets = Robolectric.buildActivity(MyBudgetActivity.class).setup().get();
        RecyclerView list = budgets.findViewById(R.id.content_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View budget = row(list, 0);
        assertEquals("阳光花园", ((TextView) budget.findViewById(R.id.tv_houses_name)).getText().toString());
        budget.performClick();
        Intent open = shadowOf(budgets).getNextStartedActivity();
        // The row's intent carries budgetId 1, the budget the detail then loads.
        assertEquals(1, open.getIntExtra("budgetId", 0));

        BudgetDetailAct detail = Robolectric.buildActivity(BudgetDetailAct.class, open).setup().get();
        RecyclerView materials = detail.findViewById(R.id.mListView);
        // The detail is returned only after its one material line has loaded, so callers can use
        // row 0 directly.
        idleUntil(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 1);
        return detail;
    }

    @Test
    public void aBudgetIsConfirmedFromItsDetailAndOnlyOnce() {
        BudgetDetailAct detail = openDetail();
        assertEquals("楼盘名:阳光花园", ((TextView) detail.findViewById(R.id.tv_list_name)).getText().toString());

        detail.findViewById(R.id.btn_commit).performClick();
        // Step 3 in the stored budget marks it confirmed after the first click.
        idleUntil(() -> stored("wslBudgets", "BudgetId", "1").get("Step").getAsInt() == 3);

        detail.findViewById(R.id.btn_commit).performClick();
        // The second click must not confirm again; the already-confirmed toast is how "only once"
        // is checked.
        idleUntil(() -> "预算已确认".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBudgetsRowShowsItsStepsWholeDate() {
        MyBudgetActivity budgets = Robolectric.buildActivity(MyBudgetActivity.class).setup().get();
        RecyclerView list = budgets.findViewById(R.id.content_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View budget = row(list, 0);
        assertEquals("创建预算", ((TextView) budget.findViewById(R.id.tv_step1)).getText().toString());
        // The row's date text must be the whole date, not a shortened form.
        assertEquals("2026-11-20", ((TextView) budget.findViewById(R.id.tv_date1)).getText().toString());
    }

    @Test
    public void aNewBudgetIsCreatedFromThePickedHouseAndTheTypedFields() {
        MyBudgetActivity budgets = Robolectric.buildActivity(MyBudgetActivity.class).setup().get();
        AppTestSupport.tap(budgets.findViewById(R.id.id_add_btn)); // the top bar's "+"
        Intent open = shadowOf(budgets).getNextStartedActivity();
        // The add form is built from the intent the + button started, so it receives what the list
        // passed.
        AddBudgetActivity add = Robolectric.buildActivity(AddBudgetActivity.class, open).setup().get();

        pick(add, R.id.ly_product, "阳光花园");
        pick(add, R.id.ly_choice_type, "三室两厅");
        pick(add, R.id.ly_chocie_model, "标准预算模板");
        ((EditText) add.findViewById(R.id.ed_product)).setText("5-602");
        ((EditText) add.findViewById(R.id.ed_area)).setText("98");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.ed_username)).setText("赵女士");
        AppTestSupport.tap(add.findViewById(R.id.lly_right_text)); // "确认"

        // Two budgets in the store and a finishing form, both at once, show the create call
        // succeeded and closed the form.
        idleUntil(() -> AppTestSupport.store("wslBudgets").getAsJsonArray().size() == 2 && add.isFinishing());
        com.google.gson.JsonObject budget = stored("wslBudgets", "BudgetId", "2");
        assertEquals("阳光花园", budget.get("ListingsName").getAsString());
        assertEquals("5-602", budget.get("ListingsAddress").getAsString());
        // No rooms were added in the form, so the new budget's RoomList is empty.
        assertEquals(0, budget.getAsJsonArray("RoomList").size());
    }

    @Test
    public void aBudgetWithoutTheHouseIsRefusedAndTheFormStays() {
        AddBudgetActivity add = Robolectric.buildActivity(AddBudgetActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ed_area)).setText("98");
        add.findViewById(R.id.lly_right_text).performClick(); // "确认"

        // A fixed one-second wait is used because a refusal leaves nothing to poll for; afterwards
        // the store still holds one budget and the form stays open.
        AppTestSupport.idleFor(1000);
        assertEquals(1, AppTestSupport.store("wslBudgets").getAsJsonArray().size());
        assertTrue(!add.isFinishing());
    }

    /** Taps a form row that opens a picker, taps the picker's row showing this title and hands its answer back. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity form, int row, String title) {
        // The form row starts its picker for a result, so the intent comes from
        // getNextStartedActivityForResult.
        AppTestSupport.tap(form.findViewById(row));
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker;
        try {
            // The picker class is loaded from the intent's component name, so one helper serves
            // every picker the form opens.
            picker = Robolectric.buildActivity((Class<Activity>) Class.forName(open.getComponent().getClassName()), open).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ListView rows = picker.findViewById(R.id.rv_communicate);
        View[] shown = new View[1];
        idleUntil(() -> {
            // Layout runs inside the poll so rows that load late become children findByText can
            // see; the match is kept in shown.
            AppTestSupport.layOut(picker.getWindow().getDecorView());
            return (shown[0] = AppTestSupport.findByText(rows, title)) != null;
        });
        // performItemClick with the row's own position makes the ListView call its item listener
        // as a tap would.
        rows.performItemClick(shown[0], rows.getPositionForView(shown[0]), 0);
        assertTrue(picker.isFinishing());
        // receiveResult delivers the picker's result code and intent to the form as an activity
        // result, since activities built separately do not pass results to each other.
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aLinesMaterialIsChangedFromTheCatalogue() {
        BudgetDetailAct detail = openDetail();
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        View line = ((RecyclerView) detail.findViewById(R.id.mListView)).getChildAt(0);
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        assertTrue(line.findViewById(R.id.tv_cl_name).getGlobalVisibleRect(new android.graphics.Rect())); // the line's texts have room
        // the quantity's 加 shows whole on the screen: its shown part holds its picture, not cut by the stepper's box
        assertTrue(AppTestSupport.showsWhole((android.widget.ImageView) AppTestSupport.findByDescription(line, "加")));
        AppTestSupport.tap(line.findViewById(R.id.IvShopingCar));
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The catalogue is opened for material 31, the budget's one line.
        assertEquals(31, open.getIntExtra("materialId", 0));

        MaterialChangesActivity change = Robolectric.buildActivity(MaterialChangesActivity.class, open).setup().get();
        RecyclerView catalogue = change.findViewById(R.id.MaterialList);
        idleUntil(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getItemCount() == 2);
        row(catalogue, 1).performClick(); // DP-600
        // The standards appear in a separate window, so the wait reads the latest window until it
        // contains fl_stand.
        idleUntil(() -> WslTests.latestWindow().findViewById(R.id.fl_stand) != null);
        View popup = WslTests.latestWindow();
        ((ViewGroup) popup.findViewById(R.id.fl_stand)).getChildAt(0).performClick();
        popup.findViewById(R.id.btn_submit).performClick();

        // The stored line must take BrandModelId 22 and the screen must finish; RESULT_OK is then
        // checked as the answer to the detail's request.
        idleUntil(() -> stored("wslBudgetMaterials", "MaterialId", "31").get("BrandModelId").getAsInt() == 22 && change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void aBrandPickedWhileTheLastPickLoadsShowsItsOwnMaterials() {
        BudgetDetailAct detail = openDetail();
        AppTestSupport.layOut(detail.getWindow().getDecorView());
        View line = ((RecyclerView) detail.findViewById(R.id.mListView)).getChildAt(0);
        AppTestSupport.tap(line.findViewById(R.id.IvShopingCar));
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;

        MaterialChangesActivity change = Robolectric.buildActivity(MaterialChangesActivity.class, open).setup().get();
        RecyclerView catalogue = change.findViewById(R.id.MaterialList);
        RecyclerView brands = change.findViewById(R.id.typeGridView);
        idleUntil(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getItemCount() == 2
                && brands.getAdapter().getItemCount() == 3);
        // 马可波罗, then 东鹏 before the first pick's answer has come
        row(brands, 1).findViewById(R.id.tv_type).performClick();
        // The second brand is tapped before the first brand's answer arrives. The catalogue must
        // end with the second brand's single material, not a late answer for the first.
        row(brands, 2).findViewById(R.id.tv_type).performClick();

        idleUntil(() -> catalogue.getAdapter().getItemCount() == 1
                && "DP-600".equals(((TextView) row(catalogue, 0).findViewById(R.id.tvMaterialName)).getText().toString()));
    }

    @Test
    public void theChangeRecordListsTheBudgetsChanges() {
        BudgetDetailAct detail = openDetail();
        detail.findViewById(R.id.btn_change_record).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();

        BudgetChangeAct record = Robolectric.buildActivity(BudgetChangeAct.class, open).setup().get();
        RecyclerView list = record.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** The material's detail, opened by its line in the budget's detail. */
    private StandDetailAct openMaterial() {
        BudgetDetailAct detail = openDetail();
        row(detail.findViewById(R.id.mListView), 0).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(StandDetailAct.class.getName(), open.getComponent().getClassName());

        StandDetailAct material = Robolectric.buildActivity(StandDetailAct.class, open).setup().get();
        TextView name = material.findViewById(R.id.tv_stand_name);
        // The detail is ready once its name text shows the loaded material.
        idleUntil(() -> "MKP-800".equals(name.getText().toString()));
        return material;
    }

    @Test
    public void aRaisedQuantityCanStillBeSavedAfterItsStandardIsPickedAgain() {
        StandDetailAct material = openMaterial();
        // Raises the quantity by one before the standard is taken off and picked again.
        AppTestSupport.tap(AppTestSupport.findByDescription(material.findViewById(R.id.amountView), "加"));
        ViewGroup standards = material.findViewById(R.id.fl_brand);
        standards.getChildAt(0).performClick(); // 800x800, the stored standard, taken off
        standards.getChildAt(0).performClick(); // and picked again

        // The commit button must still be visible, so the raised quantity can still be saved.
        assertEquals(View.VISIBLE, material.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void aMaterialsPhotoTakenOnThePhoneIsUploadedAndToldDone() throws Exception {
        // a photo of the material waiting on the phone, in the folder the photo page keeps them in
        File photos = new File(FileConfig.getBudgetPhotoPath() + File.separator + "product" + File.separator + "31");
        photos.mkdirs();
        // Copies the seed file as 1.jpg into material 31's photo folder, so the page finds one
        // waiting photo.
        Files.copy(new File("stubs/server/data/seed-file.png").toPath(), new File(photos, "1.jpg").toPath());
        StandDetailAct material = openMaterial();
        AppTestSupport.tap(material.findViewById(R.id.rb_product_photo));
        RecyclerView shown = material.findViewById(R.id.rv_photos);
        idleUntil(() -> shown.getAdapter().getItemCount() == 1);

        AppTestSupport.tap(material.findViewById(R.id.btn_commit)); // 确认上传
        idleUntil(() -> "上传完毕".equals(ShadowToast.getTextOfLatestToast()));
        // One stored photo shows the upload reached the backend.
        assertEquals(1, AppTestSupport.store("wslMaterialPhotos").getAsJsonArray().size());
    }

    /** The material's video page, with a video of it waiting on the phone, in the folder the page keeps them in. */
    private StandDetailAct openVideos(File video) throws Exception {
        video.getParentFile().mkdirs();
        // Files.copy with no options fails if the target file already exists.
        Files.copy(new File("stubs/server/data/seed-file.png").toPath(), video.toPath());
        StandDetailAct material = openMaterial();
        AppTestSupport.tap(material.findViewById(R.id.rb_product_video));
        RecyclerView shown = material.findViewById(R.id.rv_video);
        // Returns once at least one video is listed.
        idleUntil(() -> shown.getAdapter().getItemCount() > 0);
        return material;
    }

    private static File phoneVideo() {
        return new File(FileConfig.getBudgetVedioPath() + File.separator + "product" + File.separator + "31", "1.mp4");
    }

    @Test
    public void aMaterialsVideoOnThePhoneIsListedOnce() throws Exception {
        RecyclerView shown = openVideos(phoneVideo()).findViewById(R.id.rv_video);
        AppTestSupport.idleFor(1000); // and the server's list, which has no video of it
        // A count of 1 after the server's list has arrived means the local video was not listed
        // twice.
        assertEquals(1, shown.getAdapter().getItemCount());
    }

    @Test
    public void aMaterialsVideoOnThePhoneIsUploadedAndLeavesThePhone() throws Exception {
        File video = phoneVideo();
        StandDetailAct material = openVideos(video);
        AppTestSupport.tap(material.findViewById(R.id.btn_commit)); // 确认上传
        // the list then holds the server's copy alone
        RecyclerView shown = material.findViewById(R.id.rv_video);
        // getIsLoacl 0 marks the server's copy; waiting for it alone shows the local entry was
        // replaced.
        idleUntil(() -> shown.getAdapter().getItemCount() == 1 && ((com.selleto.lib.common.adapter.BaseRecycleViewAdapter<VideoBean, ?>)
                shown.getAdapter()).mDatas.get(0).getIsLoacl() == 0);
        // The local file is gone from the phone after the upload.
        assertTrue(!video.exists());
        assertEquals(1, AppTestSupport.store("wslMaterialVideos").getAsJsonArray().size());
    }

    @Test
    public void aMaterialsDetailChangesItsQuantity() {
        BudgetDetailAct detail = openDetail();
        row(detail.findViewById(R.id.mListView), 0).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(StandDetailAct.class.getName(), open.getComponent().getClassName());

        StandDetailAct material = Robolectric.buildActivity(StandDetailAct.class, open).setup().get();
        TextView name = material.findViewById(R.id.tv_stand_name);
        idleUntil(() -> "MKP-800".equals(name.getText().toString()));
        com.selleto.chezi008.cz_style_lib.view.AmountView amount = material.findViewById(R.id.amountView);
        // setNum sets the stepper straight to 45; commit sends that number, which is read back as
        // Num.
        amount.setNum(45);
        material.findViewById(R.id.btn_commit).performClick();

        idleUntil(() -> stored("wslBudgetMaterials", "MaterialId", "31").get("Num").getAsInt() == 45);
    }
}
