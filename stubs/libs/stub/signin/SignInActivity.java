// Stand-in for the app's sign-in and password screens (routes /login, /login/modifypwd, /login/setuppwd):
// signs in with a mobile number through the API stand-in's getToken, or marks the password as set.
package stub.signin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavex.app.R;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.UserInfo;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends Activity {
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_sign_in);
        mInput = findViewById(R.id.stub_sign_in_input);
        Button ok = findViewById(R.id.stub_sign_in_ok);
        Uri data = getIntent().getData();
        String path = data == null ? "/login" : data.getPath();
        boolean pwd = path.endsWith("pwd") && UserManager.getInstance().isLogin();
        ((TextView) findViewById(R.id.stub_sign_in_title)).setText(pwd ? "设置登录密码" : "手机号登录");
        mInput.setHint(pwd ? "密码" : "手机号");
        ok.setOnClickListener(v -> {
            String text = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (pwd) {
                UserInfo user = UserManager.getInstance().getUserInfo();
                user.setSetPwd(true);
                UserManager.getInstance().setUserInfo(user);
                finish();
            } else {
                signIn(text);
            }
        });
    }

    private void signIn(String mobile) {
        App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class)
                .refreshToken("getToken", mobile)
                .enqueue(new Callback<ApiResult<UserInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResult<UserInfo>> call, Response<ApiResult<UserInfo>> response) {
                        ApiResult<UserInfo> result = response.body();
                        if (result == null || !result.isOk() || result.getData() == null) {
                            onFailure(call, new IllegalStateException(result == null ? "无响应" : result.getMsg()));
                            return;
                        }
                        UserInfo user = result.getData();
                        if (TextUtils.isEmpty(user.mobile)) {
                            user.mobile = mobile;
                        }
                        UserManager.getInstance().setUserInfo(user);
                        EventBus.getDefault().post(true, "user_login_status_change_tag");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ApiResult<UserInfo>> call, Throwable t) {
                        Toast.makeText(SignInActivity.this, "登录失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
