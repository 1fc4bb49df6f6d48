/*
 * Holds the signed-in user in memory and in Paper storage under one key, and refreshes the profile
 * from the server. The singleton loads the stored user when it is built. getCurrentUser lazily
 * reloads from storage and substitutes a blank entity when none exists. refreshUserInfo allows one
 * request at a time, picks the endpoint by user type, merges the returned fields into the cached
 * user, saves it, and hands it to ChatManager. Every outcome is posted as a UserInfoEvent on the
 * default EventBus.
 */
package com.landario.laobanmeng.services.bus;

import com.google.gson.JsonObject;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.event.UserInfoEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户管理器
 */
public class UserManager {
    private static UserManager instance = new UserManager();
    private UserEntity currentUser;
    /**
     * Set while a refresh request is in flight. Cleared when no call can be built, or in
     * fillErrorMessage once the server answers.
     */
    private boolean loadingUserInfo = false;
    /**
     * Set from storage at construction and afterwards only through setLoggedIn. clearUser does not
     * change it.
     */
    Boolean loggedIn;

    private UserManager() {
        loadCurrentUser();
    }

    private void loadCurrentUser() {
        currentUser = loadUserFromStorage();
        if (currentUser != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    public static UserManager getInstance() {
        synchronized (instance) {
            if (instance == null) {
                instance = new UserManager();
            }
        }
        return instance;
    }

    /**
     * Returns null when there is no user in memory or in storage. User types 2, 4 and 5 use their
     * own endpoints, and every other type uses getWorkerUserInfo.
     */
    private Call<JsonObject> buildUserInfoCall() {
        if (currentUser == null) {
            currentUser = loadUserFromStorage();
            if (currentUser == null) {
                return null;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("self_user_id", currentUser.getUser_id());
        map.put("sessionid", currentUser.getSessionid());
        Call<JsonObject> result;
        switch (currentUser.getUser_type()) {
            case 2:
                result = ApiManager.getInstance().getApiService().getMerchantUserInfo(RequestSigner.sign(map));
                break;
            case 4:
                result = ApiManager.getInstance().getApiService().getDesignerUserInfo(RequestSigner.sign(map));
                break;
            case 5:
                result = ApiManager.getInstance().getApiService().getSupervisorUserInfo(RequestSigner.sign(map));
                break;
            default:
                result = ApiManager.getInstance().getApiService().getWorkerUserInfo(RequestSigner.sign(map));
                break;
        }
        return result;
    }

    public synchronized void saveUser(UserEntity entity) {
        // The same key is used by readUser, persistUser and clearUser, so all four methods act on
        // one stored record.
        Paper.book().write("paper_key_login_user_infos", entity);
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Returns placeholder when nothing is stored. loadUserFromStorage passes null, so it gets null
     * in that case.
     */
    public synchronized UserEntity readUser(UserEntity placeholder) {
        return Paper.book().read("paper_key_login_user_infos", placeholder);
    }

    public boolean isFirstStart() {
        // Reads true until markFirstStartDone writes false.
        return Paper.book().read("paper_key_is_first_start", true);
    }

    public void markFirstStartDone() {
        Paper.book().write("paper_key_is_first_start", false);
    }

    /**
     * Never returns null. The blank fallback entity is not cached, so each later call tries
     * storage again.
     */
    public synchronized UserEntity getCurrentUser() {
        if (currentUser == null) {
            currentUser = loadUserFromStorage();
        }
        if (currentUser == null) {
            return new UserEntity();
        } else {
            return currentUser;
        }
    }

    /**
     * Event code 1 means a refresh is already running, 2 carries the refreshed user, and 3 reports
     * that no call could be made or the request failed.
     */
    public synchronized void refreshUserInfo() {
        if (loadingUserInfo) {
            EventBus.getDefault().post(new UserInfoEvent(1, null));
            return;
        } else {
            loadingUserInfo = true;
        }
        Call<JsonObject> call = buildUserInfoCall();
        if (call == null) {
            loadingUserInfo = false;
            EventBus.getDefault().post(new UserInfoEvent(3, null));
        } else {
            call.enqueue(new ErrorHandlingCallback<JsonObject>() {
                @Override
                public void handleResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JsonObject result = response.body();
                        int status = result.get("status").getAsInt();
                        errorMessage = result.get("desc").getAsString();
                        if (status == 1) {
                            // Called for its side effect of reloading currentUser from storage if
                            // clearUser ran while the request was in flight. If nothing is stored,
                            // the setters below throw, the exception is caught, and the result
                            // counts as a failure.
                            getCurrentUser();
                            // Converted to org.json so that optString and optInt give "" or 0 for
                            // missing keys instead of throwing.
                            JSONObject userJson = new JSONObject(result.get("infos").getAsJsonObject().toString());
                            currentUser.setAddress_detail(userJson.optString("address_detail"));
                            currentUser.setCates(userJson.optString("cates"));
                            currentUser.setCity(userJson.optString("city"));
                            currentUser.setCity_id(userJson.optInt("city_id"));
                            currentUser.setDistrict(userJson.optString("district"));
                            currentUser.setDistrict_id(userJson.optInt("district_id"));
                            currentUser.setPro_id(userJson.optInt("pro_id"));
                            currentUser.setEmail(userJson.optString("email"));
                            currentUser.setProvince(userJson.optString("province"));
                            currentUser.setSofts(userJson.optString("softs"));
                            currentUser.setStyles(userJson.optString("styles"));
                            currentUser.setUser_avatar(userJson.optString("user_avatar"));
                            currentUser.setUser_level(userJson.optInt("user_level"));
                            currentUser.setUser_name(userJson.optString("user_name"));
                            currentUser.setUser_phone(userJson.optString("user_phone"));
                            currentUser.setShop_name(userJson.optString("shop_name"));
                            currentUser.setTeam_nums(userJson.optInt("team_nums"));
                            currentUser.setWork_mater_id(userJson.optLong("work_mater_id"));
                            currentUser.setWork_mater_name(userJson.optString("work_mater_name"));
                            currentUser.setHasLoadUserInfo(true);
                            // The merged user is saved before handled is set. If ChatManager then
                            // throws, the refresh still reports success.
                            persistUser();
                            handled = true;
                            ChatManager.getInstance().saveUserFromEntity(currentUser);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void handleFailure(Call<JsonObject> call, Throwable t) {

                }

                @Override
                public void fillErrorMessage() {
                    super.fillErrorMessage();
                    // Cleared here once the request has answered. It is cleared before
                    // posting, so a listener may start another refresh.
                    loadingUserInfo = false;
                    if (handled) {
                        EventBus.getDefault().post(new UserInfoEvent(2, currentUser, errorMessage));
                    } else {
                        EventBus.getDefault().post(new UserInfoEvent(3, null, errorMessage));
                    }
                }
            });
        }
    }

    public void clearUser() {
        Paper.book().delete("paper_key_login_user_infos");
        // Only the stored record and the cache are cleared. The next getCurrentUser returns a
        // blank entity.
        currentUser = null;
    }

    public synchronized void persistUser() {
        // Writes the in-memory user, which refreshUserInfo has updated in place.
        Paper.book().write("paper_key_login_user_infos", currentUser);
    }


    public synchronized UserEntity loadUserFromStorage() {
        return readUser(null);
    }
}
