/*
 * Drives the launcher's login form and the SMS password reset. The login test first logs out of
 * the EMClient chat session, then checks the empty-field toasts in order, a wrong password that
 * keeps the form open with the button enabled, and a right one that opens MainActivity and stores
 * the user, the student and the chat login. The reset test walks PasswordUpdateActivity's checks
 * in their fixed order, reads the sent code from the server, and ends by logging in with the new
 * password.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;

/** Logging in, and resetting the password by SMS code. */
public class LoginTest extends AppTest {

    @Test
    public void loginChecksTheFormThenSignsIn() throws Exception {
        // Logging out first, with true passed, starts the form from a signed-out chat state, so
        // the final chat-user assertion shows that this login set it.
        EMClient.getInstance().logout(true);
        Activity login = startLauncher();

        // Mobile is checked before password: with both fields empty the mobile toast comes first.
        click(login, R.id.btnLogin);
        assertEquals("请填写手机号", toast());
        type(login, R.id.edLoginMobile, MAIN_ACCOUNT);
        click(login, R.id.btnLogin);
        assertEquals("请填写密码", toast());

        type(login, R.id.edLoginPassword, "654321");
        click(login, R.id.btnLogin);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // The button must be enabled again after the failed request so that a second attempt can
        // be made.
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());

        type(login, R.id.edLoginPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertNotNull(launched(login, MainActivity.class));
        // The chat user is the student id with an s_ prefix, here student 1001.
        assertEquals("s_1001", EMClient.getInstance().getCurrentUser());
        assertEquals("1", UserInfoManager.getUserId(login));
        assertEquals("张小明", UserInfoManager.getStudentInfo(login).student_name);
        assertTrue(UserInfoManager.isLogin(login));
    }

    @Test
    public void passwordIsResetWithTheSmsCode() throws Exception {
        Activity login = startLauncher();
        clickText(login, "忘记密码");
        PasswordUpdateActivity reset = launched(login, PasswordUpdateActivity.class);
        Button vcode = reset.findViewById(R.id.btnVCode);

        click(reset, R.id.btnVCode);
        assertEquals("请输入手机号", toast());
        click(reset, R.id.btnSubmit);
        assertEquals("请输入手机号", toast());
        type(reset, R.id.edAccountMobile, MAIN_ACCOUNT);
        click(reset, R.id.btnSubmit);
        assertEquals("请输入验证码", toast());

        // The countdown shows 60s and disables the button as soon as the code is asked for;
        // waiting for 59s then confirms that it ticks.
        click(reset, R.id.btnVCode);
        assertFalse(vcode.isEnabled());
        assertEquals("60s", vcode.getText().toString());
        waitFor(() -> "短信验证码已下发，请等待".equals(toast()));
        waitFor(() -> "59s".equals(vcode.getText().toString()));
        String code = server.lastCode(MAIN_ACCOUNT);

        type(reset, R.id.edAccountVCode, code);
        // "65432" has five characters, one short of the six-to-twenty range, so length is checked
        // before the second password is compared.
        type(reset, R.id.edAccountPwd1, "65432");
        click(reset, R.id.btnSubmit);
        assertEquals("请输入6-20位密码", toast());
        type(reset, R.id.edAccountPwd1, "654321");
        type(reset, R.id.edAccountPwd2, "654312");
        click(reset, R.id.btnSubmit);
        assertEquals("密码不一致", toast());

        type(reset, R.id.edAccountPwd2, "654321");
        // The wrong code is made to differ from the real one: 111111 if the code is 000000,
        // otherwise 000000.
        type(reset, R.id.edAccountVCode, code.equals("000000") ? "111111" : "000000");
        click(reset, R.id.btnSubmit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.edAccountVCode, code);
        click(reset, R.id.btnSubmit);
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", toast());

        // Logging in with the new password proves that the reset reached the server.
        assertNotNull(login(MAIN_ACCOUNT, "654321"));
    }
}
