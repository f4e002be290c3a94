package com.lorlenor.cover.util;

public class StringDecoder {
	
	private static int[] keyOffsets={0};		
	
	/**
	 * Null and strings not wrapped in a leading "x" and a trailing "y" give an empty string.
	 * Inside the markers, each char is shifted down by the keyOffsets entry chosen by its
	 * position.
	 */
	public static String decode(String key) {	
		String origin="";			
		if (key == null) {			
			origin="";			
		} else if (key.startsWith("x") && key.endsWith("y")) {		
			StringBuilder noSymbols=new StringBuilder(key);
			noSymbols.deleteCharAt(0);
			noSymbols.deleteCharAt(noSymbols.length()-1);
			char[] ca = noSymbols.toString().toCharArray();		
			StringBuilder sb=new StringBuilder();		
			try{
				for (int i=0; i<ca.length; i++) {
					char inv=(char)(ca[i]-keyOffsets[(ca.length+i)%keyOffsets.length]);		
					appendChar(sb, inv);			
				}
			} catch (Exception e) {
				e.printStackTrace();		
			}
			origin = sb.toString();
		}
		return origin;
	}	
	
	private static void appendChar(StringBuilder sb, char ch) {	
		sb.append(ch);		
	}	
}
