/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters. Empty
 * input and any failure both yield an empty string, which can never be a real digest.
 */
package com.galviza.yogroup.yoads.support

import android.text.TextUtils
import android.util.Log

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MD5 {
    companion object {
        fun md5Of32(plainText: String): String {
            var re_md5 = ""
            if (!TextUtils.isEmpty(plainText)) {
                try {
                    //1 创建一个提供信息摘要算法的对象，初始化为md5算法对象
                    val md = MessageDigest.getInstance("MD5")
                    //2 将消息变成byte数组
                    val input = plainText.toByteArray()
                    md.update(input)
                    //3 计算后获得字节数组,这就是那128位了
                    val buff = md.digest()
                    val byteArray_32 = buff
                    //4 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
                    val md5_32 = StringBuffer("")
                    var i = 0
                    val length = byteArray_32.size
                    while (i < length) {
                        var v = byteArray_32[i].toInt()
                        // Bytes are signed, so adding 256 maps -128..-1 onto 128..255. For
                        // example, -1 becomes 255 and is written "ff".
                        if (v < 0) {
                            v = v + 256
                        }
                        // Pads single-digit values so each byte gives exactly two characters. For
                        // example, 10 becomes "0a", not "a".
                        if (v < 16) {
                            md5_32.append("0")
                        }
                        md5_32.append(Integer.toHexString(v))
                        i = i + 1
                    }
                    re_md5 = md5_32.toString()
                } catch (e: NoSuchAlgorithmException) {
                    Log.e(MD5::class.java.simpleName, e.message)
                } catch (e: Exception) {
                    Log.e(MD5::class.java.simpleName, e.message)
                }

            }
            return re_md5
        }
    }
}
