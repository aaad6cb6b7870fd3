/*
 * Encodes a string for sending. It Base64-encodes the input, then shifts each character within a
 * fixed alphabet by a random offset plus the character code of the matching character of an MD5
 * digest. The digest is taken of a key with the offset's character appended, and that same
 * character is added to the end of the output.
 */
package com.alvolix.ttt.module.login.helper;

import com.alvolix.ttt.common.utils.Base64Utils;
import com.alvolix.ttt.common.utils.MD5Utils;

import java.security.SecureRandom;

public class CodeEncrypt {

	public static String encrypt(String txtStream) {

		// 加密：对txtStream做Base64编码后，每个字符在lockStream中定位，
		// 再加上随机偏移量lockCount和密钥(MD5后)当前字符的ASCII码，
		// 对lockLen取模后映射回lockStream中的字符，
		// 最后在结尾附加随机锁字符randomLock
		// lockStream 锁芯
		// lockCount  随机偏移量
		// randomLock 密钥后缀 1个随机字符
		// tmpStream  临时存放密文的字节流

		String afFix = "YOUR_CODE_ENCRYPT_KEY";

		String lockStream = "st=lDEFABCkVWXYZabc89LMmGH012345uvdefIJK6N"
				+ "OPyzghijQRSTUwx7nopqr";

		int i, j, lockCount, position, k;
		int lockLen = lockStream.length();
		SecureRandom rand = new SecureRandom();
		// 产生0~（lockLen-2）的偏移量
		lockCount = rand.nextInt(lockLen - 1);

		String randomLock;
		randomLock = "" + lockStream.charAt(lockCount);

		afFix += randomLock;
		afFix = MD5Utils.stringMD5(afFix);
		String encode = Base64Utils.encode(txtStream.getBytes());
		String tmpStream = "";
		k = 0;
		for (i = 0; i < encode.length(); i++) {
			// Wraps around the digest, so an encoded input longer than the digest reuses its
			// characters from the start.
			if (k == afFix.length())
				k = 0;
			// 1.将待处理字符在静态密钥库中定位并移位
			// 2.将位移后的字符再继续进行当前密钥的ASCII码 位移
			position = lockStream.indexOf(encode.substring(i, i + 1));
			position += lockCount;
			position += (afFix.charAt(k));
			// Example: with lockLen 63, index 5, lockCount 10 and digest character '3' (51),
			// position is 66, so j is 3.
			j = position % lockLen;
			tmpStream += lockStream.substring(j, j + 1);
			k++;
		}
		tmpStream += randomLock;
		return tmpStream;
	}
}
