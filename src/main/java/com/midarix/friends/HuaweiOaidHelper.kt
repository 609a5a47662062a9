/*
 * Reads the device's Huawei advertising identifier (OAID) through the HMS AdvertisingIdClient and
 * gives it to callers. Each of the three callback methods starts a new IO-dispatcher coroutine,
 * does the blocking lookup there, then switches to the main dispatcher before calling the
 * callback, so callbacks run on the main thread. Exceptions are caught and turned into empty or
 * false results, so none reaches the caller. The synchronous variant does the same lookup on the
 * calling thread. No state is kept between calls, so every call queries the client again.
 */
package com.midarix.friends

import android.content.Context
import android.util.Log
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HuaweiOaidHelper {
    companion object {
        private const val TAG = "HuaweiOaidHelper"
        
        /**
         * 获取华为OAID
         */
        fun getOaid(context: Context, callback: (String?) -> Unit) {
            // The scope is created per call and its job is not returned, so the caller has no
            // handle to cancel the lookup.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    val oaid = advertisingIdInfo.id
                    
                    Log.d(TAG, "获取OAID成功: $oaid")
                    
                    withContext(Dispatchers.Main) {
                        callback(oaid ?: "")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "获取OAID失败", e)
                    withContext(Dispatchers.Main) {
                        callback("")
                    }
                }
            }
        }
        
        /**
         * 检查OAID是否支持
         */
        fun isOaidSupported(context: Context, callback: (Boolean) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                    // Support is reported as true whenever the lookup returns without throwing.
                    // The returned info itself is not checked.
                    val isSupported = true
                    
                    Log.d(TAG, "OAID支持状态: $isSupported")
                    
                    withContext(Dispatchers.Main) {
                        callback(isSupported)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "检查OAID支持失败", e)
                    withContext(Dispatchers.Main) {
                        callback(false)
                    }
                }
            }
        }
        
        /**
         * 获取OAID详细信息
         */
        fun getOaidInfo(context: Context, callback: (Map<String, Any>) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    
                    val infoMap = HashMap<String, Any>()
                    infoMap["oaid"] = advertisingIdInfo.id ?: ""
                    infoMap["isLimitAdTrackingEnabled"] = advertisingIdInfo.isLimitAdTrackingEnabled
                    infoMap["isSupported"] = true
                    
                    Log.d(TAG, "获取OAID信息成功: $infoMap")
                    
                    withContext(Dispatchers.Main) {
                        callback(infoMap)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "获取OAID信息失败", e)
                    
                    withContext(Dispatchers.Main) {
                        // The failure map has the same three keys as the success map, with neutral
                        // values, plus "error". Callers can check isSupported before trusting
                        // oaid.
                        val errorMap = HashMap<String, Any>()
                        errorMap["oaid"] = ""
                        errorMap["isLimitAdTrackingEnabled"] = false
                        errorMap["isSupported"] = false
                        errorMap["error"] = e.message ?: "Unknown error"
                        callback(errorMap)
                    }
                }
            }
        }
        
        /**
         * 同步获取OAID（阻塞调用）
         */
        fun getOaidSync(context: Context): String {
            // Blocks the calling thread for the whole lookup, so it should be called off the main
            // thread. A null id and any exception both give "".
            return try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                advertisingIdInfo.id ?: ""
            } catch (e: Exception) {
                Log.e(TAG, "同步获取OAID失败", e)
                ""
            }
        }
    }
}
