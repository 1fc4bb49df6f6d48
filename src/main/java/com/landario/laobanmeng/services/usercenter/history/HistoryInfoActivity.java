/*
 * Shows one history case in detail and lets the user delete it. The launch extras supply the case
 * id, which loadInfo sends in a signed request; a successful response is kept in infoResult and
 * then drawn into the text fields and the image banner, whose backing list bannerImages is cleared
 * and refilled in place on each load. The header's delete icon opens a confirmation dialog, and
 * confirming sends a signed delete request; on success it posts a HistoryUpdateEvent carrying the
 * id so the case list can drop that entry, then closes this screen. onContentViewReady must run
 * initIntent before loadInfo, because the request needs historyId.
 */
package com.landario.laobanmeng.services.usercenter.history;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.BannerImageHolder;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.HistoryBasicInfoEntity;
import com.landario.laobanmeng.services.entity.HistoryInfoResEntity;
import com.landario.laobanmeng.services.entity.HistoryUpdateEntity;
import com.landario.laobanmeng.services.event.HistoryUpdateEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.RectRatioLayout;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryInfoActivity extends EventBusActivity {
    @BindView(R.id.rl_history_info_top)
    RectRatioLayout rl_history_info_top;
    @BindView(R.id.cb_history_info)
    ConvenientBanner cb_history_info;
    @BindView(R.id.tv_history_info_address)
    TextView tv_history_info_address;
    @BindView(R.id.tv_history_info_area)
    TextView tv_history_info_area;
    @BindView(R.id.tv_history_info_style)
    TextView tv_history_info_style;
    @BindView(R.id.tv_history_info_cate)
    TextView tv_history_info_cate;
    @BindView(R.id.tv_history_info_title)
    TextView tv_history_info_title;

    private Long historyId;
    private HistoryBasicInfoEntity basicInfo;
    private HeaderView headerView;
    /**
     * The banner holds this same list instance from initViews onward, so each load changes it in
     * place rather than replacing it. It is also cast to ArrayList when handed to the picture
     * viewer, which holds because the field is created as one.
     */
    private List<String> bannerImages = new ArrayList<>();
    private HistoryInfoResEntity infoResult;
    /**
     * These four patterns are read from resources once, in initIntent; showInfo fills each with a
     * single value.
     */
    private String addressFormat;
    private String areaFormat;
    private String styleFormat;
    private String cateFormat;

    private void initIntent() {
        if (extras != null) {
            historyId = extras.getLong("HistoryId");
            basicInfo = (HistoryBasicInfoEntity) extras.getSerializable("HistoryBasicInfoEntity");
        }
        // historyId stays null only when there are no extras at all, because Bundle.getLong
        // returns 0 for a missing key. finish() does not return from this method, so the format
        // strings below are still loaded.
        if (historyId == null) {
            finish();
        }
        addressFormat = getString(R.string.history_info_address_format);
        areaFormat = getString(R.string.history_info_area_format);
        styleFormat = getString(R.string.history_info_style_format);
        cateFormat = getString(R.string.history_info_cate_format);
    }

    private void initViews() {
        cb_history_info.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, bannerImages).setPageIndicator(new int[]{R.mipmap.icon_home_indicator_unselected, R.mipmap.icon_home_indicator_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        cb_history_info.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The full image list and the tapped index both go to ExplorePictureActivity, so
                // the viewer can open at the same picture; type is passed as 1.
                bundle.putStringArrayList("list", (ArrayList<String>) bannerImages);
                bundle.putInt("position", position);
                bundle.putInt("type", 1);
                IntentUtil.startActivityWithBundle(HistoryInfoActivity.this, ExplorePictureActivity.class, bundle);
            }
        });
        cb_history_info.setCanLoop(true);
        rl_history_info_top.setBaseRatio(1);
        // 16 / 9f is float division, about 1.778; with two ints it would truncate to 1.
        rl_history_info_top.setRatio(16 / 9f);
    }

    private void showInfo() {
        // When there is no infos block, the text views keep whatever they showed before.
        if (infoResult.getInfos() != null) {
            String address = String.format(addressFormat, infoResult.getInfos().getAddress_detail());
            String area = String.format(areaFormat, infoResult.getInfos().getArea());
            String style = String.format(styleFormat, infoResult.getInfos().getStyle_name());
            String cate = String.format(cateFormat, infoResult.getInfos().getCate_name());
            tv_history_info_address.setText(address);
            tv_history_info_area.setText(area);
            tv_history_info_style.setText(style);
            tv_history_info_cate.setText(cate);
            tv_history_info_title.setText(infoResult.getInfos().getTitle());
        }
    }

    private CommonDialog deleteDialog;

    private void showDeleteDialog() {
        // The dialog is built once and then reused, and the isShowing check keeps repeated taps on
        // the delete icon from showing it twice.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this);
            deleteDialog.setTitle(R.string.history_info_delete_hint);
            deleteDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    deleteHistory();
                }
            });
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private void deleteHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", historyId);
        ApiManager.getInstance().getApiService().delHistoryCase(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity result = response.body();
                    // Only status 1 counts as deleted; any other status shows the server's desc
                    // text and leaves the screen open. A null body throws inside the try and is
                    // only printed.
                    if (result.getStatus() == 1) {
                        HistoryUpdateEvent event = new HistoryUpdateEvent();
                        // status 3 tells the list that this case was deleted
                        event.setStatus(3);
                        HistoryUpdateEntity entity = new HistoryUpdateEntity();
                        // HistoryCaseActivity matches this id against its rows through longValue,
                        // so it must be set for the row to be removed there.
                        entity.setId(historyId);
                        event.setEntity(entity);
                        EventBus.getDefault().post(event);
                        // The isFinishing check avoids calling finish again when the screen is
                        // already closing.
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        MainApp.getInstance().showToastMessage(result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadInfo() {
        // The three flags pick the screen state: the first is set while the request runs, the
        // second once data is shown, and the third when nothing has ever loaded.
        switchState(true, false, false);
        Map<String, Object> params = new HashMap<>();
        params.put("id", historyId);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        ApiManager.getInstance().getApiService().getHistoryInfo(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<HistoryInfoResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (!isFinishing()) {
                    if (infoResult != null) {
                        showInfo();
                        switchState(false, true, false);
                        bannerImages.clear();
                        if (infoResult.getInfos() != null) {
                            // cycle_cover is a comma-separated list of image addresses (none when
                            // empty). The banner list is rebuilt from it on each load.
                            List<String> covers = PasswordCheckUtil.splitCommaList(infoResult.getInfos().getCycle_cover());
                            if (covers != null) {
                                bannerImages.addAll(covers);
                            }
                        }
                        // The banner is told to redraw even when the list ends up empty.
                        cb_history_info.notifyDataSetChanged();
                    } else {
                        switchState(false, false, true);
                    }
                }
            }

            @Override
            public void handleFailure(Call<HistoryInfoResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<HistoryInfoResEntity> call, Response<HistoryInfoResEntity> response) {
                try {
                    HistoryInfoResEntity result = response.body();
                    // Only status 1 replaces infoResult; otherwise the server's desc is shown, and
                    // any earlier result is kept.
                    if (result.getStatus() == 1) {
                        infoResult = result;
                    } else {
                        MainApp.getInstance().showToastMessage(result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setRightImage(R.mipmap.icon_delete);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                showDeleteDialog();
            }
        });
        headerView.setTitleText(R.string.history_info_title);
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // Order matters: initIntent sets historyId for loadInfo's request. Retrofit on Android
        // delivers enqueue callbacks on the main thread after this method returns, so initViews
        // has bound the banner to bannerImages before the response fills it.
        initIntent();
        loadInfo();
        initViews();
    }

    @Override
    public void onRetry() {
        loadInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner advances every 4000 ms, that is 4 seconds; onStop halts it and each onResume
        // starts it again.
        cb_history_info.startTurning(4000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cb_history_info.stopTurning();
    }
}
