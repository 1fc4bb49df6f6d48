/*
 * Lets the user edit a product's name and sale price. The screen is filled either straight from a
 * ProductDetailResEntity passed under "ProductDetail", or, when a ProductEntity comes under
 * "Product", from a signed getProduceDetailForEdit request; either way bindProductInfo shows name,
 * price, discount, cover, HTML details and a picture grid. The name and price rows switch between
 * a display TextView and an EditText through startEditing and finishEditing, and each row's tag
 * records which state it is in. The header's save action sends the displayed values with
 * editProduct and, on success, posts a ProductEvent and closes.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ProductDetailResEntity;
import com.landario.laobanmeng.services.entity.ProductEntity;
import com.landario.laobanmeng.services.event.ProductEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.utils.DeviceUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EditProductActivity extends EventBusActivity {

	private HeaderView				header;
	/**
	 * Set only when the screen is opened with a "Product" extra; null means the detail arrived
	 * directly under "ProductDetail".
	 */
	private ProductEntity			product;
	/**
	 * The detail that every bind method reads, either taken from the extras or replaced by the
	 * body of the load request in initViews.
	 */
	private ProductDetailResEntity	productDetail;
	@BindView (R.id.ll_edit_product_name) LinearLayout	ll_edit_product_name;
	@BindView (R.id.tv_edit_product_name_confirm) TextView	tv_edit_product_name_confirm;
	@BindView (R.id.tv_edit_product_name) TextView	tv_edit_product_name;
	@BindView (R.id.et_edit_product_name) EditText	et_edit_product_name;
	@BindView (R.id.tv_edit_product_spec) TextView	tv_edit_product_spec;
	@BindView (R.id.ll_edit_product_price) LinearLayout	ll_edit_product_price;
	@BindView (R.id.tv_edit_product_price_confirm) TextView	tv_edit_product_price_confirm;
	@BindView (R.id.tv_edit_product_price) TextView	tv_edit_product_price;
	@BindView (R.id.et_edit_product_price) EditText	et_edit_product_price;
	@BindView (R.id.gv_edit_product_pic) MeasuredGridView	gv_edit_product_pic;
	@BindView (R.id.tv_edit_product_discount_confirm) TextView	tv_edit_product_discount_confirm;
	@BindView (R.id.tv_edit_product_discount) TextView	tv_edit_product_discount;
	@BindView (R.id.et_edit_product_discount) EditText	et_edit_product_discount;
	@BindView (R.id.iv_edit_product_cover) ImageView	iv_edit_product_cover;
	@BindView (R.id.web_edit_product_detail) WebView	web_edit_product_detail;
	/**
	 * Id sent with both the load and the save request, taken from whichever extra was present.
	 */
	private long	productId;

	private void copyTextToView(EditText et, TextView tv) {
		tv.setText(et.getText());
	}

	/**
	 * Leaves edit mode: the display text shows again, the editor and confirm view are hidden
	 * (INVISIBLE keeps their layout space), and the typed text is copied into the display view,
	 * which is what saveProduct later sends.
	 */
	private void finishEditing(EditText et, TextView tv, TextView tvRight) {
		tv.setVisibility(View.VISIBLE);
		et.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		copyTextToView(et, tv);
	}

	private void copyViewToEdit(EditText et, TextView tv) {
		et.setText(tv.getText());
		// Puts the cursor after the copied text, so typing continues at the end; for "Tea" the
		// cursor lands at index 3.
		et.setSelection(et.getText().length());
	}

	/**
	 * Reverse of finishEditing: the editor starts from the current display text, and the keyboard
	 * is opened on it.
	 */
	private void startEditing(EditText et, TextView tv, TextView tvRight) {
		tv.setVisibility(View.INVISIBLE);
		et.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		copyViewToEdit(et, tv);
		DeviceUtils.showKeyboard(this, et);
	}

	private void initIntent() {
		// A "Product" extra wins, and only when it is absent is "ProductDetail" read; that path
		// binds at once, without any request.
		product = (ProductEntity) extras.getSerializable("Product");
		if (product == null) {
			productDetail = (ProductDetailResEntity) extras
					.getSerializable("ProductDetail");
			productId = productDetail.getInfos().getId();
			bindProductInfo();
		} else {
			productId = product.getId();
			// With only the list entity at hand, the full detail is fetched from the server before
			// anything is bound.
			switchState(true, false, false);
			initViews();
		}
		if (product == null && productDetail == null) {
			finish();
		}
	}

	/**
	 * Loads the editable detail using the product id plus the current user's id and session,
	 * signed by RequestSigner.sign. The body always replaces productDetail; only status 1 marks
	 * success, other statuses toast the server's desc, and a null body toasts the network error.
	 */
	private void initViews() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", productId);
		map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		ApiManager.getInstance().getApiService().getProduceDetailForEdit(RequestSigner.sign(map))
				.enqueue(new ErrorHandlingCallback<ProductDetailResEntity>() {

					// Stays false unless the body had status 1, so fillErrorMessage takes the
					// error-state branch for network failures, non-1 statuses, null bodies and
					// exceptions alike.
					private boolean succeeded;

					@Override
					public void handleFailure(Call<ProductDetailResEntity> call, Throwable t) {
						MainApp.getInstance().showToast(R.string.common_net_error);
					}

					@Override
					public void handleResponse(Call<ProductDetailResEntity> call,
							Response<ProductDetailResEntity> response) {
						try {
							productDetail = response.body();
							if (productDetail != null && productDetail.getStatus() == 1) {
								succeeded = true;
							} else if (productDetail != null) {
								MainApp.getInstance().showToastMessage(productDetail.getDesc());
							} else {
								MainApp.getInstance().showToast(R.string.common_net_error);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fillErrorMessage() {
						super.fillErrorMessage();
						// View updates are skipped once the activity is closing, since the reply
						// can arrive after the user has left.
						if (!isFinishing()) {
							if (succeeded) {
								switchState(false, true, false);
								bindProductInfo();
							} else {
								switchState(false, false, true);
							}
						}
					}
				});
	}

	/**
	 * Binds the detail's info block; with null infos nothing is bound, and the views keep what the
	 * layout gave them.
	 */
	private void bindProductInfo() {
		ProductDetailResEntity.ProductInfo infos = productDetail.getInfos();
		if (infos != null) {
			tv_edit_product_name.setText(infos.getName());
			// The raw sale_price string is shown unformatted, and the price editor starts from
			// this text.
			tv_edit_product_price.setText(infos.getSale_price());
			try {
				double price = Double.parseDouble(infos.getSale_price());
				double originPrice = Double.parseDouble(infos.getOrigin_price());
				// The discount is the sale price as a whole percentage of the origin price,
				// truncated by the int cast: 80 and 100 give 80.0, shown as "80%", while 79.9 and
				// 100 give 79. An origin of 0 yields Infinity, which the cast turns into
				// 2147483647. Text that does not parse skips this line and leaves the discount
				// view as it was.
				int discount = (int) (price / originPrice * 100);
				tv_edit_product_discount.setText(discount + "%");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			MainApp.getInstance().loadImageWithDefault(infos.getCover(), iv_edit_product_cover);
			setupDetailWeb();
			bindPictures();
		}
	}

	/**
	 * Each entry that splitCommaList returns for cycle_cover becomes one grid cell through
	 * ProductPicAdapter; a new adapter replaces any earlier one.
	 */
	private void bindPictures() {
		List<String> pictureUrls = PasswordCheckUtil
				.splitCommaList(productDetail.getInfos().getCycle_cover());
		ProductPicAdapter adapter = new ProductPicAdapter(this, pictureUrls);
		gv_edit_product_pic.setAdapter(adapter);
	}

	private void setupDetailWeb() {
		WebSettings websettings = web_edit_product_detail.getSettings();
		// JavaScript is enabled for the HTML in product_details, which is loaded from a string
		// with UTF-8 named in the MIME type.
		websettings.setJavaScriptEnabled(true);
		websettings.setDefaultTextEncodingName("UTF-8");
		web_edit_product_detail.loadData(productDetail.getInfos().getProduct_details(),
				"text/html;charset=UTF-8", null);
		web_edit_product_detail.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); //加载新的url
				return true;    //告诉WebView我已经处理好了，下面的事不用你操心了，这时候不会出现系统浏览器
			}

		});
	}

	@Override
	public void initData() {
		super.initData();
		header = new HeaderView(this);
		header.setTitleText(R.string.edit_product_title);
		header.setRightText(R.string.common_save);
		header.setHeaderActions(new HeaderView.HeaderActionListener() {

			@Override
			public void onRightClick() {
				saveProduct();
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		setHeaderLayout(header);
	}

	/** Sends the shown name and price through editProduct; on success the product's screens reload. */
	private void saveProduct() {
		showUncancelableLoading(R.string.common_commit_ing);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", productId);
		// Values come from the display TextViews, not the editors, so text typed but not confirmed
		// with the row's confirm view is not sent; the discount is never sent.
		map.put("name", tv_edit_product_name.getText().toString());
		map.put("sale_price", tv_edit_product_price.getText().toString());
		map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		ApiManager.getInstance().getApiService().editProduct(RequestSigner.sign(map))
				.enqueue(new ErrorHandlingCallback<BaseResEntity>() {

					private boolean succeeded;

					@Override
					public void handleFailure(Call<BaseResEntity> call, Throwable t) {
					}

					@Override
					public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
						try {
							// A null body throws here and is only logged, leaving succeeded false.
							succeeded = response.body().getStatus() == 1;
							errorMessage = response.body().getDesc();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fillErrorMessage() {
						super.fillErrorMessage();
						dismissLoadingDelayed();
						// errorMessage holds the server's desc whenever handleResponse got that
						// far, and it is toasted on success and failure alike.
						MainApp.getInstance().showToastMessage(errorMessage);
						if (succeeded) {
							ProductEvent event = new ProductEvent();
							event.setType(2);
							// The event carries a fresh ProductInfo holding just the id, since
							// ProductInfoActivity.onEditProductEvent compares only the id and the
							// type; type 2 makes that screen reload rather than close.
							event.setProductInfo(new ProductDetailResEntity.ProductInfo());
							event.getProductInfo().setId(productId);
							EventBus.getDefault().post(event);
							finish();
						}
					}
				});
	}

	@Override
	public void onContentViewReady() {
		// Everything on the screen starts from the extras, read once the layout is in place.
		initIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_product);
	}

	@OnClick (
		{ R.id.ll_edit_product_name, R.id.tv_edit_product_name_confirm, R.id.ll_edit_product_price,
				R.id.tv_edit_product_price_confirm, R.id.ll_edit_product_spec }
	)
	public void onClick(View v) {
		// Each row's tag records whether it is in edit mode; it is null until the row is first
		// clicked, which counts as not editing.
		Boolean isEditing = (Boolean) v.getTag();
		switch (v.getId()) {
		case R.id.ll_edit_product_name:
			// Clicking a row that is already editing does not call startEditing again, so the text
			// being typed is not reset from the display view.
			if (isEditing == null || !isEditing) {
				startEditing(et_edit_product_name, tv_edit_product_name,
						tv_edit_product_name_confirm);
			}
			v.setTag(true);
			break;
		case R.id.tv_edit_product_name_confirm:
			finishEditing(et_edit_product_name, tv_edit_product_name, tv_edit_product_name_confirm);
			// The flag is cleared on the row rather than on the clicked confirm view, because the
			// row click is what reads it.
			ll_edit_product_name.setTag(false);
			break;
		case R.id.ll_edit_product_price:
			if (isEditing == null || !isEditing) {
				startEditing(et_edit_product_price, tv_edit_product_price,
						tv_edit_product_price_confirm);
			}
			v.setTag(true);
			break;
		case R.id.tv_edit_product_price_confirm:
			finishEditing(et_edit_product_price, tv_edit_product_price,
					tv_edit_product_price_confirm);
			ll_edit_product_price.setTag(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Children are removed and the WebView destroyed as the screen goes away, so nothing may
		// touch it afterwards.
		web_edit_product_detail.removeAllViews();
		web_edit_product_detail.destroy();
	}

	@Override
	public void onRetry() {
		// Retry always runs the network load, even if the screen first came from a "ProductDetail"
		// extra.
		switchState(true, false, false);
		initViews();
	}

	/**
	 * Grid adapter for the product's picture URLs; each cell opens the picture browser at its own
	 * position.
	 */
	public class ProductPicAdapter extends com.zhy.adapter.abslistview.CommonAdapter<String> implements View.OnClickListener {

		public ProductPicAdapter(Context context, List<String> data) {
			super(context, R.layout.item_product_pic, data);
		}

		@Override
		protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, String item,
				int position) {
			MainApp.getInstance().loadImageWithDefault(item, (ImageView) holder.getView(R.id.iv_item_pic));
			// The position is stored on the image view under R.id.item_tag, so the one shared
			// click listener can tell the cells apart.
			holder.setTag(R.id.iv_item_pic, R.id.item_tag, position);
			holder.setOnClickListener(R.id.iv_item_pic, this);
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.item_tag);
			Bundle bundle = new Bundle();
			// mDatas is copied into a new ArrayList because putStringArrayList needs that type;
			// the list, type and position keys match the ones ProductInfoActivity's banner sends.
			ArrayList<String> list = new ArrayList<String>();
			for (String url : mDatas) {
				list.add(url);
			}
			bundle.putStringArrayList("list", list);
			bundle.putInt("type", 1);
			bundle.putInt("position", position);
			IntentUtil.startActivityWithBundle(EditProductActivity.this,
					ExplorePictureActivity.class, bundle);
		}

	}

}
