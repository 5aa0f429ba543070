package com.cyderix.tao.entity.resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.StubApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReqManagerLoginTest {

    private final AtomicReference<RespGetLoginInfo> success = new AtomicReference<>();
    private final AtomicReference<RespGetLoginInfo> failure = new AtomicReference<>();

    @Rule
    public final StubApi server = new StubApi();

    private void login(String user, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        SpUtil.saveString(ctx, "user_config", "username", user);
        SpUtil.saveString(ctx, "user_config", "password", password);
        ReqManager.getInstance().reqGetLoginInfo(new HttpClient.Callback<RespGetLoginInfo>() {
            @Override
            public void onSuccess(RespGetLoginInfo data) {
                success.set(data);
            }

            @Override
            public void onFailure(RespGetLoginInfo data) {
                failure.set(data);
            }
        });
        StubApi.await(() -> success.get() != null || failure.get() != null);
    }

    @Test
    public void anUnreachableServerReportsTheNetworkError() {
        StubServer.stop();
        login("dealer01", "123456");
        assertEquals("1001", failure.get().getStatus());
        assertEquals("网络异常,请稍后尝试~", failure.get().getMsg());
    }

    @Test
    public void wrongPasswordReturnsTheServersMessage() {
        login("dealer01", "654321");
        assertNotNull(failure.get());
        assertFalse(failure.get().isSuccess());
        assertEquals("用户名或密码错误", failure.get().getMsg());
    }
}
