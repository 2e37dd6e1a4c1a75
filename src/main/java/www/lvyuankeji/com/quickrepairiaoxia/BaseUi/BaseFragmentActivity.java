package www.lvyuankeji.com.quickrepairiaoxia.BaseUi;

/**
 * Base of the screens that page fragments (getSupportFragmentManager); same hooks as BaseActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
