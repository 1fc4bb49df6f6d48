/*
 * Shows one product with edit and delete actions. The name and prices from the passed "Product"
 * extra appear first; fetchProductDetail then replaces them with the server detail, fills the
 * cover banner, spec line and shop block, and only afterwards sets up the two-page ViewPager whose
 * ProductInfoFrag pages read getProductDetail. The top bar's background fades in as the
 * AppBarLayout scrolls, and the tab strip and pager follow each other. The right-hand menu either
 * opens EditProductActivity with the loaded detail or confirms and runs deleteProduct, and
 * ProductEvents for the same id close the screen after a delete or reload it after an edit.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.BannerImageHolder;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ProductDetailResEntity;
import com.landario.laobanmeng.services.entity.ProductEntity;
import com.landario.laobanmeng.services.entity.ProductSpecEntity;
import com.landario.laobanmeng.services.entity.ShopInfoEntity;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.event.ProductEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.RectRatioLayout;
import com.landario.laobanmeng.services.utils.CurrencyUtil;
import com.landario.laobanmeng.services.utils.DensityUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ProductInfoActivity extends EventBusActivity {

	@BindView (R.id.tv_product_info_name) TextView	tv_product_info_name;
	@BindView (R.id.tv_product_info_price_now) TextView	tv_product_info_price_now;
	@BindView (R.id.tv_product_info_price_old) TextView	tv_product_info_price_old;
	@BindView (R.id.tv_product_info_shop_name) TextView	tv_product_info_shop_name;
	@BindView (R.id.tv_product_info_shop_address) TextView	tv_product_info_shop_address;
	@BindView (R.id.tv_product_info_spec) TextView	tv_product_info_spec;
	@BindView (R.id.rl_product_info_cover) RectRatioLayout	rl_product_info_cover;
	@BindView (R.id.cb_product_info_cover) ConvenientBanner	cb_product_info_cover;
	@BindView (R.id.iv_product_info_shop_portrait) CircleImageView	iv_product_info_shop_portrait;
	@BindView (R.id.tab_product_info) CommonTabLayout	tab_product_info;
	@BindView (R.id.vp_product_info) ViewPager	vp_product_info;
	@BindView (R.id.bar_product_info_top) AppBarLayout	bar_product_info_top;
	@BindView (R.id.ll_product_info_top) LinearLayout	ll_product_info_top;
	@BindView (R.id.iv_product_info_left) ImageView	iv_product_info_left;
	@BindView (R.id.iv_product_info_right) ImageView	iv_product_info_right;
	/**
	 * List entity from the extras; it supplies the first preview and the id for every detail
	 * request.
	 */
	private ProductEntity product;

	/**
	 * Cached by ProductPagerAdapter, so each page fragment is created at most once per activity
	 * instance.
	 */
	private ProductInfoFrag	productFrag;
	private ProductInfoFrag	remarkFrag;
	private CommonDialog	confirmDialog;
	/**
	 * Filled by setupTabs, which runs once from bindProductInfo.
	 */
	private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
	/**
	 * The banner was handed this very list, so bindProductDetail must refill it in place rather
	 * than reassign it; it must also stay an ArrayList for the cast in the banner click.
	 */
	private List<String> pictureUrls = new ArrayList<String>();
	/**
	 * Null until the first load succeeds; it is also returned to the pages through
	 * getProductDetail.
	 */
	ProductDetailResEntity	productDetail;

	/**
	 * Asks the server to delete the loaded product, signed with the current user's id and session.
	 * On status 1 it posts a type 1 ProductEvent carrying the full info, so every subscriber can
	 * match it by id.
	 */
	private void deleteProduct() {
		showUncancelableLoading(R.string.delete_product_hint);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", productDetail.getInfos().getId());
		map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		ApiManager.getInstance().getApiService().deleteProduct(RequestSigner.sign(map))
				.enqueue(new ErrorHandlingCallback<BaseResEntity>() {

					private boolean succeeded;

					@Override
					public void handleFailure(Call<BaseResEntity> call, Throwable t) {
						MainApp.getInstance().showToast(R.string.common_net_error);
					}

					@Override
					public void handleResponse(Call<BaseResEntity> call,
							Response<BaseResEntity> response) {
						try {
							BaseResEntity res = response.body();
							if (res != null && res.getStatus() == 1) {
								succeeded = true;
								ProductEvent event = new ProductEvent();
								event.setProductInfo(productDetail.getInfos());
								event.setType(1);
								EventBus.getDefault().post(event);
							} else if (res != null) {
								MainApp.getInstance().showToastMessage(res.getDesc());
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
						dismissLoadingDelayed();
						// This activity also subscribes to that event and finishes on a matching
						// id, so the isFinishing check skips a second finish if that already
						// happened.
						if (!isFinishing() && succeeded) {
							finish();
						}
					}

				});
	}

	/**
	 * Joins the spec names with "、": specs "S" and "M" build "S、M、", then the trailing separator
	 * is deleted, giving "S、M". A null or empty spec list returns an empty string.
	 */
	private String buildSpecText(ProductDetailResEntity.ProductInfo productInfos) {
		List<ProductSpecEntity> specs = productInfos.getSpecs();
		StringBuffer sb = new StringBuffer();
		if (specs != null && !specs.isEmpty()) {
			for (ProductSpecEntity spec : specs) {
				sb.append(spec.getSpec()).append("、");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Without a "Product" extra the activity closes and no request is made.
	 */
	private void initViews() {
		product = (ProductEntity) extras.getSerializable("Product");
		if (product == null) {
			finish();
			return;
		}
		switchState(true, false, false);
		fetchProductDetail();
	}

	/**
	 * Sets up everything that needs no server data: the fading top bar, the preview texts from the
	 * list entity, the tabs, and the banner, whose picture list is still empty.
	 */
	private void bindProductInfo() {
		bar_product_info_top.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				float alpha;
				if (verticalOffset == 0) {
					ll_product_info_top.getBackground().setAlpha(0);
				} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
					ll_product_info_top.getBackground().setAlpha(255);
				} else {
					// Opacity grows linearly with the scroll in int arithmetic: with a total range
					// of 400 and an offset of -100, 100*255/400 gives 63.
					alpha = Math.abs(verticalOffset) * 255 / appBarLayout.getTotalScrollRange();
					if (alpha > 255) {
						alpha = 255;
					}
					ll_product_info_top.getBackground().setAlpha((int) alpha);
				}
			}
		});
		// Starts fully transparent, matching the unscrolled state before any offset callback
		// arrives.
		ll_product_info_top.getBackground().setAlpha(0);
		rl_product_info_cover.setRatio(1.7777778F);
		tv_product_info_name.setText(product.getName());
		tv_product_info_price_now.setText(CurrencyUtil.formatCurrency(product.getSale_price()));
		tv_product_info_price_old.setText(CurrencyUtil.formatCurrency(product.getOrigin_price()));
		// setFlags replaces the paint's flags, so anti-aliasing is set again together with the
		// strike-through.
		tv_product_info_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		setupTabs();
		setupCoverBanner();
	}

	/**
	 * Binds the banner to pictureUrls with the two indicator images; a tap opens the picture
	 * browser on the tapped page.
	 */
	private void setupCoverBanner() {
		cb_product_info_cover.setPages(new CBViewHolderCreator<BannerImageHolder>() {

			@Override
			public BannerImageHolder createHolder() {
				return new BannerImageHolder();
			}
		}, pictureUrls).setPageIndicator(new int[] { R.mipmap.icon_home_indicator_unselected,
				R.mipmap.icon_home_indicator_selected })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		cb_product_info_cover.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list", (ArrayList<String>) pictureUrls);
				bundle.putInt("position", position);
				bundle.putInt("type", 1);
				IntentUtil.startActivityWithBundle(ProductInfoActivity.this,
						ExplorePictureActivity.class, bundle);
			}
		});
		// Looping is decided again in bindProductDetail once the number of pictures is known.
		cb_product_info_cover.setCanLoop(true);
	}

	/**
	 * The tabs come in the same order as the pager's pages, so a tab index is also a page index.
	 */
	private void setupTabs() {
		tabItems.add(new TabEntity(this, R.string.product_info_tab_pic,
				R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
		tabItems.add(new TabEntity(this, R.string.product_info_tab_remark,
				R.mipmap.designer_main_tab_demand_selected,
				R.mipmap.designer_main_tab_demand_unselected));
		tab_product_info.setTabData(tabItems);
		tab_product_info.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				// false switches the page without the sliding animation.
				vp_product_info.setCurrentItem(position, false);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
	}

	/**
	 * Every page selection, swipes included, moves the tab strip, which together with onTabSelect
	 * keeps the tabs and pages in step both ways.
	 */
	private void setupPager() {
		vp_product_info.setAdapter(new ProductPagerAdapter(getSupportFragmentManager()));
		vp_product_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tab_product_info.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Loads the detail using only the signed product id. Status 1 shows the content and binds it;
	 * a non-1 status (after toasting its desc), a null body, an exception or a network failure all
	 * switch to the error state, from which onRetry reloads.
	 */
	private void fetchProductDetail() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", product.getId());
		ApiManager.getInstance().getApiService().getProductDetail(RequestSigner.sign(map))
				.enqueue(new retrofit2.Callback<ProductDetailResEntity>() {

					@Override
					public void onResponse(Call<ProductDetailResEntity> call,
							Response<ProductDetailResEntity> response) {
						try {
							productDetail = response.body();
							if (productDetail != null && productDetail.getStatus() == 1) {
								// Views are touched only while the activity is not closing, since
								// the reply may come after the user has left.
								if (!isFinishing()) {
									switchState(false, true, false);
									bindProductDetail();
								}
							} else {
								if (productDetail != null) {
									MainApp.getInstance().showToastMessage(productDetail.getDesc());
								}
								if (!isFinishing()) {
									switchState(false, false, true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (!isFinishing()) {
								switchState(false, false, true);
							}
						}
					}

					@Override
					public void onFailure(Call<ProductDetailResEntity> call, Throwable t) {
						if (!isFinishing()) {
							switchState(false, false, true);
						}
					}
				});
	}

	private void bindProductDetail() {
		// Emptied first, so a reload after an edit does not add to the old pictures.
		pictureUrls.clear();
		ProductDetailResEntity.ProductInfo infos = productDetail.getInfos();
		if (infos != null) {
			String cycleCovers = infos.getCycle_cover();
			// cycle_cover is preferred; when it is empty or null, the cover field is split
			// instead.
			if (TextUtils.isEmpty(cycleCovers)) {
				List<String> list = PasswordCheckUtil.splitCommaList(infos.getCover());
				pictureUrls.addAll(list);
			} else {
				List<String> list = PasswordCheckUtil.splitCommaList(cycleCovers);
				pictureUrls.addAll(list);
			}
			cb_product_info_cover.notifyDataSetChanged();

			List<ProductSpecEntity> specs = infos.getSpecs();
			if (specs != null && !specs.isEmpty()) {
				// When any spec exists, the first spec's prices replace the preview prices taken
				// from the list entity.
				String priceOld = CurrencyUtil.formatCurrency(specs.get(0).getOrigin_price());
				tv_product_info_price_old.setText(priceOld);

				String priceNow = CurrencyUtil.formatCurrency(specs.get(0).getSale_price());
				tv_product_info_price_now.setText(priceNow);
			}

			tv_product_info_name.setText(infos.getName());
			tv_product_info_spec.setText(buildSpecText(infos));
			// Looping happens only with two or more pictures; a single picture stays put.
			if (pictureUrls.size() > 1) {
				cb_product_info_cover.setCanLoop(true);
			} else {
				cb_product_info_cover.setCanLoop(false);
			}
		}
		ShopInfoEntity shopInfos = productDetail.getShopInfos();
		if (shopInfos != null) {
			MainApp.getInstance().loadPortrait(shopInfos.getLogo(), iv_product_info_shop_portrait);
			// The address is inserted into the history_info_address_format resource string.
			tv_product_info_shop_address
					.setText(String.format(getString(R.string.history_info_address_format),
							shopInfos.getAddress_detail()));
			tv_product_info_shop_name.setText(shopInfos.getName());
		}
		// The pages read the loaded detail, so they are set up once it is here.
		if (vp_product_info.getAdapter() == null) {
			setupPager();
		}
	}

	/**
	 * Two fixed pages, both ProductInfoFrag: newInstance(1) at position 0 and newInstance(2) for
	 * any other position.
	 */
	public class ProductPagerAdapter extends FragmentPagerAdapter {

		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			ProductInfoFrag fragment;
			switch (position) {
			case 0:
				// The fragment is kept in a field and handed back if the pager asks for the
				// position again.
				if (productFrag == null) {
					productFrag = ProductInfoFrag.newInstance(1);
				}
				fragment = productFrag;
				break;
			default:
				if (remarkFrag == null) {
					remarkFrag = ProductInfoFrag.newInstance(2);
				}
				fragment = remarkFrag;
				break;
			}
			return fragment;
		}

	}

	/**
	 * Read by the pages; null before the first successful load.
	 */
	public ProductDetailResEntity getProductDetail() {
		return productDetail;
	}

	/**
	 * The dialog is built once and reused: confirming runs deleteProduct, cancelling does nothing,
	 * and the isShowing check keeps a double tap from showing it twice.
	 */
	private void showDeleteDialog() {
		if (confirmDialog == null) {
			confirmDialog = new CommonDialog(this);
			confirmDialog.setTitle(R.string.delete_product_title);
			confirmDialog.setListener(new CommonDialog.CommonDialogListener() {

				@Override
				public void onConfirm() {
					deleteProduct();
				}

				@Override
				public void onCancel() {
				}
			});
		}
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	@Override
	public void onContentViewReady() {
		// finish() does not end this method, so the product check keeps bindProductInfo from
		// running when the extra was missing; the request queued in initViews later binds over the
		// preview set up here.
		initViews();
		if (product != null) {
			bindProductInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_info);
	}

	@OnClick ({ R.id.iv_product_info_left, R.id.iv_product_info_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_product_info_left:
			onBackPressed();
			break;
		case R.id.iv_product_info_right:
			ProductEditPopup productEditPopup = new ProductEditPopup(this);
			productEditPopup.setListener(new ProductEditPopup.OnEditActionListener() {

				@Override
				public void onEdit() {
					Bundle bundle = new Bundle();
					// The whole loaded detail is passed, so EditProductActivity binds it directly
					// without a request of its own.
					bundle.putSerializable("ProductDetail", productDetail);
					IntentUtil.startActivityWithBundle(ProductInfoActivity.this,
							EditProductActivity.class, bundle);
				}

				@Override
				public void onDelete() {
					showDeleteDialog();
				}
			});
			// The popup's x offset is the button's measured width minus 114 dp (22 + 88 + 4)
			// converted by DensityUtils.dpToPx, and its y offset is 8 dp upward.
			int width = iv_product_info_right.getMeasuredWidth();
			productEditPopup.showAsDropDown(iv_product_info_right,
					width - DensityUtils.dpToPx(this, 22 + 88 + 4), -DensityUtils.dpToPx(this, 8));
			break;
		default:
			break;
		}
	}

	/**
	 * 4000 is the banner's auto-turn interval in milliseconds; turning restarts on every resume
	 * and is stopped in onStop while the screen is hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//开始滚动
		cb_product_info_cover.startTurning(4000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//停止滚动
		cb_product_info_cover.stopTurning();
	}

	@Override
	public void onRetry() {
		// Repeats only the detail request; the preview, tabs and any existing pager stay as they
		// are.
		switchState(true, false, false);
		fetchProductDetail();
	}

	/**
	 * Acts only on events whose id matches the loaded product, and type 1, sent by deleteProduct,
	 * closes this screen. Before the first successful load productDetail is null, so the
	 * comparison throws and the event is only logged.
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onEditProductEvent(ProductEvent event) {
		try {
			long id = event.getProductInfo().getId();
			if (id == productDetail.getInfos().getId()) {
				if (event.getType() == 1) {
					finish();
				} else {
					// An edit: the detail is loaded again.
					onRetry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
