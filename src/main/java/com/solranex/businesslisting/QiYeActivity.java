/*
 * Collects a company name, a contact name and a mobile number, checks them, and posts them to the
 * Join endpoint as a type "7" request with srcVal ANDROID. initView binds the fields, sets the
 * title and wires the save and back buttons. Save runs the checks and calls
 * ChangeBasisInformationPerson only when all of them pass. That method sends the request and
 * closes the screen when the server answers with status success.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.utils.TelNumMatch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QiYeActivity extends AppCompatActivity {
    private Button save;
    private EditText et_com_name, et_com_phone, et_per_name;
    private TextView tv_title;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_qi_ye);
        initView();
    }

    protected void initView() {
        et_com_name = (EditText) findViewById(R.id.et_com_name);
        et_per_name = (EditText) findViewById(R.id.et_per_name);
        et_com_phone = (EditText) findViewById(R.id.et_com_phone);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title.setText("企业推荐");
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first problem, showing a single
                // toast: company name, contact name, phone present, then phone format via
                // TelNumMatch. An invalid number's toast uses the application instance as its
                // context.
                if (TextUtils.isEmpty(et_com_name.getText().toString()))
                    Toast.makeText(QiYeActivity.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(et_per_name.getText().toString()))
                    Toast.makeText(QiYeActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(et_com_phone.getText().toString()))
                    Toast.makeText(QiYeActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                else if (TelNumMatch.isValidPhoneNumber(et_com_phone.getText().toString())) {

                    // Reached only when all four checks pass.
                    ChangeBasisInformationPerson();
                } else
                    Toast.makeText(BaseApplication.instance, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds the body from the trimmed fields, an empty content and a fixed type "7". The user id
     * and rcode are added only when BaseApplication.isLogin is set, so a guest submits without
     * them.
     */
    private void ChangeBasisInformationPerson() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", et_per_name.getText().toString().trim());
        params.addBodyParameter("phone", et_com_phone.getText().toString().trim());
        params.addBodyParameter("company", et_com_name.getText().toString().trim());
        params.addBodyParameter("content", "");
        params.addBodyParameter("srcVal", "ANDROID");
        // Apart from the screen, this type value is the only body field that differs from the Join
        // request PinPaiActivity sends.
        params.addBodyParameter("type", "7");
        if (BaseApplication.isLogin) {
            params.addBodyParameter("compid", BaseApplication.UserId + "");
            params.addBodyParameter("rcode", BaseApplication.UserRcode);
        }
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.directory.example/CompanyApp/Join", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    try {
                        System.out.println(responseInfo.result);
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A missing status or Msg throws JSONException. The catch below only
                        // prints the stack trace, so no toast appears and the screen stays open.
                        String status = jsonObject.getString("status");
                        String Msg = jsonObject.getString("Msg");
                        if ("success".equals(status)) {
                            finish();
                        }
                        // Msg is shown whether or not status is success. On success the toast
                        // follows finish() and is still displayed.
                        Toast.makeText(QiYeActivity.this, Msg, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(QiYeActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP error shows the connection-error toast and keeps the entered
                // values for another try.
                Toast.makeText(QiYeActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
