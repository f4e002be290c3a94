package com.lorlenor.cover.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts to an uppercase hex string and decrypts that form back. Key and text are converted with
 * the platform default charset in both directions.
 */
public class DesCipher {
	
	public static String encrypt(String secretKey, String message) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
		Cipher cipher = null;
		StringBuffer sb = new StringBuffer();   
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer.
		DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = null;
		try {
			keyFactory = SecretKeyFactory.getInstance(Constants.cipherName);
			cipher = Cipher.getInstance(Constants.cipherName); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}		
		cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(keySpec));		
		byte[]encrypedPwd = cipher.doFinal(message.getBytes());					
		for (int i = 0; i < encrypedPwd.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255. Single digits get a leading zero,
			// so byte 0x0A becomes "0A" and the output is twice the byte count.
			String hex=Integer.toHexString(0xff & encrypedPwd[i]);
			if (hex.length() == 1) {
				sb.append("0" + hex); 
			} else {
				sb.append(hex);
			}
		}  
		return sb.toString().toUpperCase(); 
	}  

	public static String decrypt(String secretKey, String message) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
		Cipher cipher = null;
		DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = null;
		try {
			keyFactory = SecretKeyFactory.getInstance(Constants.cipherName);
			cipher = Cipher.getInstance(Constants.cipherName); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}			
		cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec));		
		// Input must be of even length; each pair of hex digits becomes one byte, e.g. "FF" gives
		// -1.
		byte[] encrypedPwdBytes = new byte[message.length() / 2];  
		int strlen = message.length();  
		for (int i = 0; i < strlen; i = i + 2) {  
			String lg=message.substring(i, i + 2); 
			encrypedPwdBytes[i / 2] = (byte) Integer.parseInt(lg, 16); 
		} 
		byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes)); 
		String decrypedValue = new String(decrypedValueBytes);   
		return decrypedValue; 
	}  
}
