/*
 * Checks AccountRegisterFragment's static validators. Each returns null for valid input, and
 * otherwise the name of a string resource for the first rule broken. assertTip also confirms that
 * the name resolves to a real string in the app's resources.
 */
package com.rensavex.core.fragment;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The account register page's name and password rules (the reset-password page uses the same password rule). */
@RunWith(RobolectricTestRunner.class)
public class RegisterRulesTest {

    @Test
    public void accountNameRule() {
        assertNull(AccountRegisterFragment.checkAccount("player_01"));
        assertTip("my_input_error_account_empty", AccountRegisterFragment.checkAccount(""));
        // abc12 has five characters and fails on length; the next case has 21.
        assertTip("my_input_error_account_length_wrong", AccountRegisterFragment.checkAccount("abc12"));
        assertTip("my_input_error_account_length_wrong", AccountRegisterFragment.checkAccount("a1234567890123456789x"));
        // A hyphen is a forbidden character, while the underscore in player_01 passes.
        assertTip("my_input_error_account_forbidden_characters", AccountRegisterFragment.checkAccount("player-01"));
        // Length and characters pass here, but starting with a digit fails the format rule.
        assertTip("my_input_error_account_format_tip", AccountRegisterFragment.checkAccount("1player"));
    }

    @Test
    public void passwordRule() {
        assertNull(AccountRegisterFragment.checkPassword("Pa$$w0rd"));
        assertTip("my_input_error_password_empty", AccountRegisterFragment.checkPassword(""));
        // Five characters fail the length check. Pa$$w0rd shows that symbols are allowed, while a
        // space or the six Chinese characters below fail the format check.
        assertTip("my_input_error_password_length_wrong", AccountRegisterFragment.checkPassword("12345"));
        assertTip("my_input_error_password_format_wrong", AccountRegisterFragment.checkPassword("secret 1"));
        assertTip("my_input_error_password_format_wrong", AccountRegisterFragment.checkPassword("密码密码密码"));
    }

    /** The rule names the tip, and the tip is a string the page can show. */
    private static void assertTip(String expected, String actual) {
        assertEquals(expected, actual);
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no string resource has that name.
        assertNotEquals(0, app.getResources().getIdentifier(actual, "string", app.getPackageName()));
    }
}
