/*
 * Tests binding and then changing the shop's bank card against the backend's bankCards table. A
 * @Before removes the seeded card so each test starts unbound. bindCard fills the three fields,
 * saves, and expects the success toast and the screen closing. The other tests check that the
 * change mode edits the one row in place, and that an empty field and an expired session are both
 * refused without storing a card.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import org.junit.Before;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BondBankCardActivityTest extends MerchantScreens {
    /**
     * Package-visible and static so other merchant tests can put a bound card in place before they
     * run.
     */
    static void bindCard() {
        BondBankCardActivity bind = start(BondBankCardActivity.class);
        type(bind, R.id.edit_card_name, "李小侠");
        type(bind, R.id.edit_bank, "中国工商银行");
        type(bind, R.id.edit_card_number, "6222021202001234567");
        click(bind, R.id.tv_sure);
        assertEquals("绑定成功", waitForToast());
        assertTrue(bind.isFinishing());
    }

    /** A shop that has not bound a card yet (the seed's shop has one). */
    @Before
    public void unbindTheCard() throws Exception {
        // Removes row 0, which relies on the seed's only card being the first entry.
        backend.table("bankCards").remove(0);
    }

    @Test
    public void bindsACardThenChangesIt() throws Exception {
        bindCard();
        BondBankCardActivity change = start(BondBankCardActivity.class);
        // The button label switches to the change mode only after the existing card has loaded, so
        // waiting on it keeps the edit from running before that fetch.
        waitFor(() -> text(change, R.id.tv_sure).equals("保存修改"));
        assertEquals("6222021202001234567", text(change, R.id.edit_card_number));
        type(change, R.id.edit_bank, "中国建设银行");
        click(change, R.id.tv_sure);
        assertEquals("修改成功", waitForToast());
        assertEquals("中国建设银行", backend.find("bankCards", "userId", "2").getString("bank"));
        // A change updates the existing row rather than adding a second one.
        assertEquals(1, backend.table("bankCards").length());
    }

    @Test
    public void refusesAnEmptyFieldAndAnExpiredSession() throws Exception {
        BondBankCardActivity bind = start(BondBankCardActivity.class);
        type(bind, R.id.edit_card_name, "李小侠");
        type(bind, R.id.edit_card_number, "6222021202001234567");
        click(bind, R.id.tv_sure);
        assertEquals("所属银行不能为空", waitForToast());
        // The empty bank field was refused locally; overwriting the stored session id now makes
        // the next save fail as expired.
        PrefUtil.putString(bind, "sessionId", "gone");
        type(bind, R.id.edit_bank, "中国工商银行");
        click(bind, R.id.tv_sure);
        assertEquals("LoginActivity", started());
        // Neither attempt left a card for user 2.
        assertNull(backend.find("bankCards", "userId", "2"));
    }
}
