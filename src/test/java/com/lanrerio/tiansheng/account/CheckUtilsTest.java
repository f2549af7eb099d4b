/*
 * Checks the user-name, password and phone validators at the edges of their accepted lengths,
 * characters and prefixes.
 */
package com.lanrerio.tiansheng.account;

import com.lanrerio.tiansheng.AppTestBase;

import org.junit.Test;

import static com.lanrerio.tiansheng.utils.CheckUtils.isPhone;
import static com.lanrerio.tiansheng.utils.CheckUtils.isPwd;
import static com.lanrerio.tiansheng.utils.CheckUtils.isUserName;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The registration rules at their edges. */
public class CheckUtilsTest extends AppTestBase {

    @Test
    public void userNameIsALetterThenThreeToFifteenLettersDigitsOrUnderscores() {
        // Four characters is the shortest accepted name: a leading letter plus three more.
        assertTrue(isUserName("a_1B"));
        // Sixteen characters (letter plus 15) is the longest accepted name; the next line's
        // seventeen fails.
        assertTrue(isUserName("Abcdefghij_12345"));
        assertFalse(isUserName("abc"));
        assertFalse(isUserName("Abcdefghij_123456"));
        // A digit or an underscore may follow the first letter but cannot be the first character.
        assertFalse(isUserName("1abc"));
        assertFalse(isUserName("_abc"));
        assertFalse(isUserName("ab-cd"));
        assertFalse(isUserName("用户abcd"));
    }

    @Test
    public void passwordIsSixToTwentyOfLettersDigitsAndSomeSigns() {
        assertTrue(isPwd("123456"));
        // Twenty characters, using every allowed sign, is the upper edge; 201 adds one digit and
        // fails.
        assertTrue(isPwd("@-!#$%^&*.~_aZ09abcd"));
        assertFalse(isPwd("12345"));
        assertFalse(isPwd("123456789012345678901"));
        // Space and plus are outside the allowed set even though the length fits.
        assertFalse(isPwd("abc 123"));
        assertFalse(isPwd("abc+123"));
        assertFalse(isPwd("密码123456"));
    }

    @Test
    public void phoneIsElevenDigitsFrom13To18() {
        // The second digit may be 3 through 8, so 13… and 18… pass while 12… and 19… fail.
        assertTrue(isPhone("13000000000"));
        assertTrue(isPhone("18999999999"));
        assertFalse(isPhone("12999999999"));
        assertFalse(isPhone("19000000000"));
        // Exactly eleven digits: ten and twelve both fail, as does a leading 0 or a letter.
        assertFalse(isPhone("1380013800"));
        assertFalse(isPhone("138001380001"));
        assertFalse(isPhone("013800138000"));
        assertFalse(isPhone("1380013800a"));
    }
}
