/*
 * Specializes MaterialsDetailsBaseActivity with no footer. Every action hook it overrides has an
 * empty body, so brand, account, replenishment, return, acceptance, delay, tracking, change and
 * amount events from the base class do nothing on this screen.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

public class MaterialsDetailsActivity extends MaterialsDetailsBaseActivity {

    private String TAG = MaterialsDetailsActivity.class.getSimpleName();

    @Override
    protected boolean isShowFooter() {
        // false tells the base class not to show the footer.
        return false;
    }

    @Override
    protected void AssignedP(String AccountId) {

    }

    @Override
    public void refreshCountList(MaterialsCountResponse.DatasBean responseArrayList) {
    }

    @Override
    public void gotobudgetInfo(int BillId) {

    }

    @Override
    public void gotoAccount(int BillId) {

    }

    @Override
    public void gotoReplenishment(int BillId) {

    }

    @Override
    public void gotoReturnGoods(int BillId) {

    }

    @Override
    public void toYanShou(String title, String desc, String materialsIds, String cNum, String ProjectDesignFlowId) {

    }

    @Override
    public void toDelayManager(int projectBillId) {

    }

    @Override
    public void toGenZong(String materialsIds, String cNum) {

    }

    @Override
    public void toBianGeng(String title, String desc) {

    }

    @Override
    public void showAmcount(AmountResponse amountResponse) {

    }

    @Override
    protected void selectAuxiliaryWorker(String AccountId) {

    }
}
