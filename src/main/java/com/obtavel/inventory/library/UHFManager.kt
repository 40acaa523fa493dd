/*
 * Drives a UART UHF RFID reader for inventory work. Setup is allowed only when a license file
 * matches a key derived from the device MAC. Each task configures the reader, sets a hardware
 * filter and starts inventory, and then one worker thread per mode (scan, search, inventory, diff
 * inventory) drains the reader's tag buffer. Workers turn each 32-hex-character EPC back into a
 * 19-character code, filter and deduplicate it, and post Messages to a handler on a dedicated
 * "callback" HandlerThread, while beeps run on a single-thread executor. Write and kill operations
 * run synchronously on the caller's thread, using the same filter, start, read and stop sequence.
 */
package com.obtavel.inventory.library

import app.log.Logger as AppLogger
import util.Crc16Calculator
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import com.rscja.deviceapi.RFIDWithUHFUART
import com.rscja.deviceapi.entity.Gen2Entity
import com.rscja.deviceapi.entity.UHFTAGInfo
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Process-wide singleton whose reader, executor, handler and worker-thread fields are shared by
 * every call. The reader is null until initUHF succeeds and again after freeUHF. Every reader call
 * goes through ?., so with no reader each call yields null, which the retry loops treat as
 * failure. Each start method overwrites its thread field, so a mode should be stopped before it is
 * started again.
 */
object UHFManager {
    // 核心实例
    private var reader: RFIDWithUHFUART? = null
    /**
     * Created only after a successful initUHF. It runs SoundTask beeps one after another, so
     * worker threads never wait on playback.
     */
    private var executor: ExecutorService? = null
    // 回调
    internal var scanCallback: OnScanCallback? = null
    /**
     * Each callback field holds the last listener given to its setter. Only one listener per kind
     * is kept, and a later call replaces the earlier one.
     */
    internal var searchCallback: OnSearchCallback? = null
    internal var inventoryCallback: OnInventoryCallback? = null
    internal var diffInventoryCallback: OnDiffInventoryCallback? = null
    // 线程
    private var scanThread: Thread? = null
    /**
     * Each start method stores the thread it launches here, so the matching stop, pause, resume or
     * query method can reach it. The fields are not cleared when a thread ends.
     */
    private var searchThread: Thread? = null
    private var inventoryThread: InventoryThread? = null
    private var diffInventoryThread: DiffInventoryThread? = null
    //消息
    private var callbackHandler: Handler? = null
    /**
     * The handler is bound to this thread's looper, so every worker message is handled in order on
     * that single thread. Both are null before init and after free; workers send with ?., so their
     * messages are then skipped.
     */
    private var callbackHandlerThread: HandlerThread? = null
    /**
     * Message.what codes shared between the worker threads and the handler. Each mode has a tag
     * and end pair, with extra codes for inventory shelf, pause and result reports and for diff
     * snapshots and counts.
     */
    private const val MSG_SCAN_TAG = 0
    private const val MSG_SCAN_END = 1
    private const val MSG_SEARCH_TAG = 2
    private const val MSG_SEARCH_END = 3
    private const val MSG_INVENTORY_TAG = 4
    private const val MSG_INVENTORY_SHELF = 5
    private const val MSG_INVENTORY_END = 6
    private const val MSG_INVENTORY_PAUSED = 7
    /**
     * Sent only in reply to getInventoryResult, and it must stay distinct from every other code
     * here.
     */
    private const val MSG_INVENTORY_RESULT = 71
    private const val MSG_DIFF_TAG = 8
    private const val MSG_DIFF_END = 9
    private const val MSG_DIFF_SNAPSHOT = 10 // 快照
    private const val MSG_DIFF_COUNT = 11 // 计数

    fun setOnScanCallback(callback: OnScanCallback) {
        scanCallback = callback
    }

    fun setOnSearchCallback(callback: OnSearchCallback) {
        searchCallback = callback
    }

    fun setOnInventoryCallback(callback: OnInventoryCallback) {
        inventoryCallback = callback
    }

    fun setOnDiffInventoryCallback(callback: OnDiffInventoryCallback) {
        diffInventoryCallback = callback
    }

    /**
     * 读取授权
     * @return 如果成功，返回授权操作码；否则返回 null
     */
    fun readLicenseKey(path: String): String? {
        // Existence and readability are checked before opening, so a missing file returns null
        // instead of throwing from FileInputStream.
        val file = File(path)
        if (!file.exists()) {
            Log.e(TAG,"授权文件不存在：$path")
            return null
        }
        if (!file.canRead()) {
            Log.e(TAG, "无法读取授权文件")
            return null
        }
        // The stream is opened outside the try, so an error while opening propagates to the caller
        // rather than returning null.
        val fis = FileInputStream(file)
        try {
            // Reads 2048-byte chunks until read returns -1 and appends each chunk decoded as
            // UTF-8.
            val buffer = ByteArray(2048)
            val sb = StringBuilder()
            var len: Int
            do {
                len = fis.read(buffer)
                if (len != -1) {
                    sb.append(String(buffer, 0, len, Charsets.UTF_8))
                }
            } while (len != -1)
            fis.close()
            val content = sb.toString()
            // The key is the 16 characters at offsets 58 to 73 (74 - 58 = 16), the same length
            // deriveLicenseKey builds (4 + 6 + 2 + 4). A file shorter than 74 characters throws
            // here and falls into the catch, so the method returns null.
            return content.substring(58, 74)
        } catch (ex: Exception) {
            Log.e(TAG, "授权文件读取失败")
            ex.printStackTrace()
        }
        // Reached only after an exception, because the success path has already closed the stream
        // and returned.
        fis.close()
        return null
    }

    /**
     * 身份验证
     * @return 如果验证成功，返回 true；否则返回 false
     */
    fun verifyLicense(context: Context, licenseFile: String): Boolean {
        // 获取Mac
        val macStr = Settings.Global.getString(context.contentResolver, "WiFiMac")
        // A missing or empty MAC setting fails verification before the license file is read at
        // all.
        if (macStr == null || macStr.isEmpty()) {
            Log.e(TAG, "Mac获取失败")
            return false
        }
        // The expected key comes from the MAC and the provided key from the file. Verification
        // passes only when both are non-empty and equal exactly, case included, so a derivation
        // failure (null) also fails.
        val licenseKey = deriveLicenseKey(macStr)
        if (licenseKey != null && licenseKey.isNotEmpty()) {
            val licenseKey2 = readLicenseKey(licenseFile)
            if (licenseKey2 == null || licenseKey2.isEmpty()) {
                Log.e(TAG, "授权文件不正确")
                return false
            }
            return licenseKey2 == licenseKey
        }
        return false
    }

    /**
     * After removing colons, the first four hex digits, the next six and the following two are
     * parsed as integers. The two-digit value times 40009 is XORed into the six-digit value, and
     * four fixed-width lowercase hex pieces are concatenated into a 16-character key. Any parse or
     * substring failure, such as fewer than 12 digits after colon removal, returns null.
     */
    private fun deriveLicenseKey(macAddr: String): String? {
        try {
            val mac = macAddr.replace(":", "")
            // tmpMac drops the first four digits, so its ranges 0..6 and 6..8 are digits 4..9 and
            // 10..11 of the cleaned MAC.
            val tmpMac = mac.substring(4)
            val macL4B = tmpMac.substring(6, 8)
            val macU2B = mac.substring(0, 4)
            val macL3B = tmpMac.substring(0, 6)
            val iMacL4B = macL4B.toInt(16)
            val iOldCheck = macL3B.toInt(16)
            val tmpCheck = iMacL4B * 40009
            val iNewCheck = iOldCheck xor tmpCheck
            // The product is at most 255 * 40009 = 10202295 (0x9BACB7), so the XOR stays within
            // six hex digits and strNewCheck is always exactly 6 characters. The inverted values
            // are negative Ints that print as 8 digits, so the substrings below keep only their
            // low 4 digits, and the product keeps its low 2 digits.
            val strNewCheck = String.format("%06x", iNewCheck)
            val strMask = String.format("%06x", tmpCheck.inv())
            val strOldCheck = String.format("%06x", tmpCheck)
            val iMacU2B = macU2B.toInt(16)
            val strMacU2B = String.format("%06x", iMacU2B.inv())
            val strMacU2B2 = strMacU2B.substring(strMacU2B.length - 4)
            val strOldCheck2 = strOldCheck.substring(strOldCheck.length - 2)
            val strMask2 = strMask.substring(strMask.length - 4)
            return strMacU2B2 + strNewCheck + strOldCheck2 + strMask2
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * 初始化UHF接口
     * @param context 上下文
     * @param licenseFile 授权文件路径
     * @return 如果初始化成功，返回 true；否则返回 false
     */
    fun initUHF(context: Context, licenseFile: String): Boolean {
        // Nothing is initialised when the license check fails.
        if (verifyLicense(context, licenseFile)) {
            // Sound is initialised before the already-initialised check, so a repeat call runs
            // SoundEffectManager.initialize again and then returns true without touching the
            // reader.
            SoundEffectManager.initialize(context)
            if (reader != null) {
                Log.e(TAG, "UHF已初始化，无需重复调用")
                return true
            }
            // The callback thread is started before the reader. If init fails, the thread is torn
            // down again together with the reader, so no half-initialised state remains.
            startCallbackThread()
            reader = RFIDWithUHFUART.getInstance()
            var ret: Boolean? = null
            var i = 0
            // Init is tried up to three times. If getInstance returned null, ret stays null and
            // counts as failure.
            do {
                ret = reader?.init()
                i++
            } while (ret != true && i < 3)
            if (ret != true) {
                Log.e(TAG, "UHF初始化失败")
                reader?.free()
                reader = null
                stopCallbackThread()
                return false
            } else {
                // The executor exists only after a successful init, so SoundTask submissions made
                // before that are skipped by executor?.
                executor = Executors.newSingleThreadExecutor()
                return true
            }
        } else {
            Log.e(TAG, "鉴权失败")
            return false
        }
    }

    /**
     * Starts the thread, then binds a UHFMessageHandler to its looper. HandlerThread.getLooper
     * waits until the started thread has prepared its looper, so the handler always gets a valid
     * looper.
     */
    private fun startCallbackThread() {
        callbackHandlerThread = HandlerThread("callback").apply {
            start()
            callbackHandler = UHFMessageHandler(looper)
        }
    }

    /**
     * quit discards messages still queued, so pending callbacks such as end messages are dropped.
     * Clearing both fields turns later worker sends into no-ops.
     */
    private fun stopCallbackThread() {
        callbackHandlerThread?.apply {
            interrupt()
            quit()
        }
        callbackHandlerThread = null
        callbackHandler = null
    }

    /**
     * 释放UHF接口
     * 释放回调线程、声音库、音频线程池、UHF接口
     */
    fun freeUHF() {
        // Interrupting only signals the worker threads, which finish asynchronously. Their final
        // end messages are delivered only if they are sent before stopCallbackThread clears the
        // handler.
        scanThread?.interrupt()
        searchThread?.interrupt()
        inventoryThread?.interrupt()
        diffInventoryThread?.interrupt()
        stopCallbackThread()
        SoundEffectManager.release()
        // shutdownNow interrupts a beep in progress and drops queued SoundTasks.
        executor?.shutdownNow()
        executor = null
        reader?.free()
        reader = null
    }

    /**
     * 配置UHF接口以进行标签写入、擦除操作
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForTag(): Boolean {
        // Setup for write and killTags: power 30, frequency mode 2, Gen2 query target 0 and
        // session 0. Each step is tried up to three times, and the first step that still fails
        // returns false with the later settings left untouched. Unlike the scan and inventory
        // setups, it changes neither the RF link nor the read mode.
        var ret: Boolean? = null
        var index = 0
        do {
            ret = reader?.setPower(30)
            index++
        } while (ret != true && index < 3)
        if (ret != true) return false
        var gen2: Gen2Entity? = null
        var index2 = 0
        do {
            ret = reader?.setFrequencyMode(2)
            index2++
        } while (ret != true && index2 < 3)
        if (ret != true) return false
        var index3 = 0
        do {
            // getGen2 returns the reader's current Gen2 settings, which are edited in place and
            // written back. Fields other than target and session therefore keep their current
            // values.
            gen2 = reader?.getGen2()
            index3++
        } while (gen2 == null && index3 < 3)
        if (gen2 == null) return false
        var index4 = 0
        do {
            ret = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = 0
                }
                reader.setGen2(gen2)
            }
            index4++
        } while (ret != true && index4 < 3)
        return ret == true
    }


    // 1.扫描标签
    /**
     * 开始扫描标签
     * @param isSound 是否播放声音
     * @param power 功率
     * @return 是否启动成功
     */
    fun startScan(isSound: Boolean = true, power: Int = 30): Boolean {
        // Power is passed through unchecked. configureReaderForPower also selects session 1 and
        // EPC-only mode.
        if (configureReaderForPower(power) != true) {
            Log.e(TAG, "UHF配置失败，请重试")
            return false
        }
        // 过滤
        var success: Boolean? = null
        var index = 0
        do {
            // This is an 8-bit mask "F7" at bit offset 32 of bank 1, where the whole-EPC
            // confirmation filters also start. Only tags whose EPC begins with that byte reach the
            // buffer. ScanThread still re-checks the full checksum.
            success = reader?.setFilter(1, 32, 8, "F7")
            index++
        } while (success != true && index < 3)
        if (success != true) {
            Log.e(TAG, "UHF筛选失败，请重试")
            return false
        }
        // 启动
        var start: Boolean? = null
        var index2 = 0
        do {
            // Once this succeeds the reader is inventorying by itself. ScanThread only drains the
            // buffer and keeps running until stopScan interrupts it.
            start = reader?.startInventoryTag()
            index2++
        } while (start != true && index2 < 3)
        if (start != true) {
            Log.e(TAG, "UHF启动失败，请重试")
            return false
        }
        // 盘存
        scanThread = ScanThread(isSound).apply { start() }
        return true
    }

    /**
     * 停止扫描标签
     *
     */
    fun stopScan() {
        // Interrupting first lets the thread leave its loop and post MSG_SCAN_END, and then the
        // reader is halted.
        scanThread?.interrupt()
        reader?.stopInventory()
    }

    /**
     * 扫描单个空白标签（EPC以E280开头）
     * @param power 功率
     * @param timeout 超时时间（秒）
     * @return "true,<EPC>"；未扫描到标签返回"false,0"；扫描到多个标签返回"false,1"；失败返回 null
     */
    fun scanSingleBlankTag(power: Int, timeout: Int): String? {
        // Uses the same reader settings as startScan, but with a different filter and no worker
        // thread. Everything runs on the caller's thread.
        if (!configureReaderForPower(power)) {
            Log.e(TAG, "UHF配置失败，请重试")
            return null
        }
        // One deadline, timeout seconds from here, covers setting the filter, starting inventory
        // and reading. For example, a timeout of 5 gives 5000 ms for all three stages together.
        val startTime = System.currentTimeMillis()
        val epcSet = HashSet<String>()
        val timeoutMillis = timeout * 1000
        var ret: Boolean?
        do {
            // A 16-bit mask "E280" at the start of the EPC. The do-while makes at least one
            // attempt even when timeout is 0.
            ret = reader?.setFilter(1, 32, 16, "E280")
        } while (System.currentTimeMillis() - startTime < timeoutMillis && ret != true)
        if (ret != true) {
            Log.e(TAG, "UHF筛选失败，请重试")
            return null
        }
        while (System.currentTimeMillis() - startTime < timeoutMillis) {
            ret = reader?.startInventoryTag()
            if (ret == true) break
        }
        if (ret != true) {
            Log.e(TAG, "UHF启动失败，请重试")
            return null
        }
        // 读取到第二个标签或超时为止
        do {
            // Distinct EPCs go into a HashSet, so repeated reads of one tag stay a single entry.
            // The loop ends as soon as a second distinct EPC appears, since that already decides
            // "false,1", or when the deadline passes.
            val tag = reader?.readTagFromBuffer()
            tag?.getEPC()?.let { epcSet.add(it) }
        } while (epcSet.size <= 1 && System.currentTimeMillis() - startTime < timeoutMillis)
        reader?.stopInventory()
        return when (epcSet.size) {
            0 -> "false,0"
            1 -> "true," + epcSet.elementAt(0)
            else -> "false,1"
        }
    }

    // 2.搜索标签
    /**
     * 配置UHF接口以进行搜索标签操作
     * @param searchType 搜索类型
     * @param power 功率（值范围为1-30）
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForSearch(searchType: SearchInventoryType, power: Int): Boolean {
        // Search setup: power as given, frequency mode 2, RF link 2, Gen2 target 0 and session 0,
        // then the read mode. EPC searches switch to EPC-plus-TID so SearchThread can attach each
        // tag's TID, while SKU searches read the EPC only.
        var ret: Boolean? = null
        var index = 0
        do {
            ret = reader?.setPower(power)
            index++
        } while (ret != true && index < 3)
        if (ret != true) return false

        var index2 = 0
        do {
            ret = reader?.setFrequencyMode(2)
            index2++
        } while (ret != true && index2 < 3)
        if (ret != true) return false

        var index3 = 0
        do {
            ret = reader?.setRFLink(2)
            index3++
        } while (ret != true && index3 < 3)
        if (ret != true) return false

        var gen2: Gen2Entity? = null
        var index4 = 0
        do {
            gen2 = reader?.getGen2()
            index4++
        } while (gen2 == null && index4 < 3)
        if (gen2 == null) return false

        var index5 = 0
        do {
            ret = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = 0
                }
                reader.setGen2(gen2)
            }
            index5++
        } while (ret != true && index5 < 3)

        if (ret != true) return false

        if (searchType == SearchInventoryType.EPC) {
            var index6 = 0
            do {
                ret = reader?.setEPCAndTIDMode()
                index6++
            } while (ret != true && index6 < 3)
            if (ret != true) return false
        } else {
            var index6 = 0
            do {
                ret = reader?.setEPCMode()
                index6++
            } while (ret != true && index6 < 3)
            if (ret != true) return false
        }

        return true
    }
    /**
     * 开始搜索标签（根据EPC或SKU（8或6位））
     * @param searchEPC 搜索EPC
     * @param searchSKU 搜索SKU
     * @param power 功率（值范围为1-30）
     * @param isSound 是否播放声音
     * @return 是否启动成功
     */
    private fun startSearchThread(
        searchSKU: String?,
        searchEPC: List<String>?,
        power: Int,
        isSound: Boolean
    ): Boolean {
        // For one EPC, the code is its 24-character pattern from buildFilterEpc. Several EPCs fall
        // back to the "F7" prefix and are matched one by one in SearchThread. An 8-character SKU
        // is used as is, and a 6-character SKU is padded with "FF" to 8.
        val searchType: SearchInventoryType
        val code: String
        // A non-null EPC list wins even if an SKU is also given. The public entry points pass only
        // one of the two.
        if (searchEPC != null) {
            // 搜索EPC
            searchType = SearchInventoryType.EPC
            code = if (searchEPC.size == 1) buildFilterEpc(searchEPC[0]) else "F7"
        } else {
            // 搜索SKU
            searchType = SearchInventoryType.SKU
            code = if (searchSKU != null && searchSKU.length == 8) {
                searchSKU
            } else if (searchSKU != null && searchSKU.length == 6) {
                searchSKU + "FF"
            } else {
                Log.e(TAG, "SKU格式不正确,$searchSKU")
                return false
            }
        }

        if (power < 1 || power > 30) {
            Log.e(TAG, "power范围为1-30")
        }
        if (configureReaderForSearch(searchType, power) != true) {
            Log.e(TAG, "UHF配置失败，请重试")
            return false
        }

        var filter: Boolean? = null
        var filterAttempts = 0
        do {
            // Bit offsets: "F7" (8 bits) sits at 32, the start of the EPC. A 24-character pattern
            // (96 bits) sits at 48, after the four hex characters of prefix and head byte. An
            // 8-character SKU (32 bits) sits at 68, nine hex characters in, where buildFilterEpc
            // places the first eight characters of the 19-character code.
            filter = if (searchType === SearchInventoryType.EPC) {
                if (code == "F7") {
                    reader?.setFilter(1, 32, code.length * 4, code)
                } else {
                    reader?.setFilter(1, 48, code.length * 4, code)
                }
            } else {
                reader?.setFilter(1, 68, code.length * 4, code)
            }
            filterAttempts++
        } while (filter != true && filterAttempts < 3)
        if (filter != true) {
            Log.e(TAG, "UHF筛选失败，请重试")
            return false
        }

        var start: Boolean? = null
        var startAttempts = 0
        do {
            start = reader?.startInventoryTag()
            startAttempts++
        } while (start != true && startAttempts < 3)
        if (start != true) {
            Log.e(TAG, "UHF启动失败，请重试")
            return false
        }
        // SearchThread gets the same code and checks it with a case-insensitive contains on each
        // EPC. For SKU searches the EPC list is empty and is not consulted.
        searchThread = SearchThread(searchEPC ?: emptyList(), code, searchType, isSound).apply { start() }
        return true
    }

    /**
     * 根据指定EPC列表开始搜索
     * @param solmeNia 搜索EPC列表
     * @param power 功率（值范围为1-30）
     * @param isSound 是否播放声音
     * @return 是否启动成功
     */
    fun startSearchForEPC(solmeNia: List<String>, power: Int, isSound: Boolean = true): Boolean {
        // An empty list would take the EPC branch with nothing to match, so SearchThread would
        // report no tags.
        if (solmeNia.isEmpty()) {
            Log.e(TAG, "EPC不能为空")
            return false
        }
        return startSearchThread(null, solmeNia, power, isSound)
    }

    /**
     * 根据指定SKU开始搜索
     * @param sku 搜索SKU（8或6位）
     * @param power 功率（值范围为1-30）
     * @param isSound 是否播放声音
     * @return 是否启动成功
     */
    fun startSearchForSKU(sku: String, power: Int, isSound: Boolean = true): Boolean {
        // Only the length (6 or 8) is checked, not the characters.
        if (!isValidSku(sku)) {
            Log.e(TAG,"SKU格式不正确,$sku")
            return false
        }
        return startSearchThread(sku, null, power, isSound)
    }

    /**
     * 停止搜索
     * 停止搜索线程并发送最终搜索结果给回调线程
     */
    fun stopSearch() {
        // Interrupting makes SearchThread leave its loop and post MSG_SEARCH_END with every tag it
        // collected.
        searchThread?.interrupt()
        reader?.stopInventory()
    }

    // 3.盘点管理
    /**
     * 配置UHF接口以进行盘点操作
     * @param inventoryType 查询会话
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForInventory(inventoryType: Int = 1): Boolean {
        // Differs from the other setups in the Gen2 session. startInventoryThread passes 1 for
        // branch and all-tag inventories and 2 when an EPC list is given. Target is 0, power 30,
        // RF link 2 and the read mode is EPC only.
        var ret: Boolean? = null
        var retry = 0
        do {
            ret = reader?.setPower(30)
            retry++
        } while (ret != true && retry < 3)
        if (ret != true) return false

        retry = 0
        do {
            ret = reader?.setFrequencyMode(2)
            retry++
        } while (ret != true && retry < 3)
        if (ret != true) return false

        retry = 0
        do {
            ret = reader?.setRFLink(2)
            retry++
        } while (ret != true && retry < 3)
        if (ret != true) return false
        var gen2: Gen2Entity? = null
        retry = 0
        do {
            gen2 = reader?.getGen2()
            retry++
        } while (gen2 == null && retry < 3)
        if (gen2 == null) return false

        retry = 0

        do {
            ret = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = inventoryType
                }
                reader.setGen2(gen2)
            }
            retry++
        } while (ret != true && retry < 3)

        if (ret != true) return false
        retry = 0
        do {
            ret = reader?.setEPCMode()
            retry++
        } while (ret != true && retry < 3)

        return ret == true
    }

    /**
     * 启动盘点线程
     * @param inventorySolmeNia 指定EPC列表，若为空则不筛选EPC
     * @param branchNo 指定门店编号，若为空则不筛选门店编号
     * @param shelf 初始货架号
     * @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    private fun startInventoryThread(
        inventorySolmeNia: List<String>? = null,
        branchNo: String?,
        shelf: String,
        isSound: Boolean = true
    ): Boolean {
        if (configureReaderForInventory(if (inventorySolmeNia.isNullOrEmpty()) 1 else 2)!= true) {
            Log.e(TAG, "UHF配置失败，请重试")
            return false
        }

        var filter: Boolean? = null
        var retry = 0
        do {
            // Every inventory mode filters only on the "F7" first byte. Branch and EPC-list
            // selection happens per tag in InventoryThread.
            filter = reader?.setFilter(1, 32, 8, "F7")
            retry++
        } while (filter != true && retry < 3)
        if (filter != true) {
            Log.e(TAG, "UHF筛选失败，请重试")
            return false
        }

        var start: Boolean? = null
        retry = 0
        do {
            start = reader?.startInventoryTag()
            retry++
        } while (start != true && retry < 3)
        if (start != true) {
            Log.e(TAG, "UHF启动失败，请重试")
            return false
        }

        // The reader is already inventorying when the thread starts. The thread puts shelf into
        // its shelf set and labels every new tag with it until resumeInventory switches shelves.
        inventoryThread = InventoryThread(
            inventorySolmeNia,
            branchNo,
            isSound,
            shelf
        ).apply { start() }
        return true
    }

    /**
     * 根据指定货架号和指定门店编号启动盘点
     * @param branchNo 指定门店编号
     * @param shelf 指定货架号
     * @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    fun startInventoryForBranch(
        branchNo: String,
        shelf: String,
        isSound: Boolean = true
    ): Boolean = startInventoryThread(null, branchNo, shelf, isSound)

    /**
     * 根据指定货架号和EPC列表启动盘点
     * @param inventorySolmeNia 指定EPC列表
     * @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    fun startInventoryForEPC(
        inventorySolmeNia: List<String>,
        shelf: String,
        isSound: Boolean = true
    ): Boolean = startInventoryThread(inventorySolmeNia, null, shelf, isSound)

    /**
     * 根据指定货架号启动全局盘点
     * @param shelf 指定货架号
     *  @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    fun startInventoryForAll(
        shelf: String,
        isSound: Boolean = true
    ): Boolean = startInventoryThread(null, null, shelf, isSound)

    /**
     * 清除指定货架的盘点数据
     * @param shelf 货架号
     */
    fun clearInventoryData(shelf: String) {
        // This only records the request, and InventoryThread applies it on its next loop pass. A
        // second call made before that pass replaces the first.
        inventoryThread?.clearShelf(shelf)
    }

    /**
     * 请求盘点线程发送当前盘点结果
     */
    fun getInventoryResult() {
        // Also deferred: on its next pass the thread posts MSG_INVENTORY_RESULT with a copy of all
        // tags, even while it is paused.
        inventoryThread?.requestResult()
    }

    /**
     * 暂停盘点
     * 停止读写器盘存，盘点线程发送一次暂停时的盘点结果
     */
    fun pauseInventory() {
        // The reader stops first, so no more tags are buffered. The thread then posts a single
        // MSG_INVENTORY_PAUSED snapshot and idles until it is resumed.
        reader?.stopInventory()
        inventoryThread?.pause()
    }

    /**
     * 恢复盘点
     * @param shelf 恢复后使用的货架号
     */
    fun resumeInventory(shelf: String) {
        // The shelf is registered and made current before the reader restarts, so every tag read
        // after resuming carries it. Tags already collected keep their shelves unless they are
        // read again with an equal or better score.
        inventoryThread?.addShelf(shelf)
        reader?.startInventoryTag()
        inventoryThread?.resumeReading()
    }

    /**
     * 停止盘点
     * 发送盘点线程中断信号并在回调线程发送最终盘点结果
     */
    fun stopInventory() {
        inventoryThread?.interrupt()
        reader?.stopInventory()
    }

    // 4.比对盘点管理
    /**
     * 开始比对盘存（根据指定SKU或>=1个EPC）
     * @param isSound 是否播放声音
     * @param inventorySKU 指定SKU（8或6位）
     * @param inventorySolmeNia 指定EPC列表
     * @return 如果启动成功，返回 true；否则返回 false
     */
    private fun startDiffInventoryThread(
        inventorySolmeNia: List<String>?,
        inventorySKU: String?,
        isSound: Boolean
    ): Boolean {
        // Same filter choice as search: one EPC becomes its 24-character pattern, and several EPCs
        // use "F7" and are matched in DiffInventoryThread. An SKU must be 8 characters, or 6
        // characters padded with "FF".
        val filterData: String
        val isSkuFilter: Boolean
        if (inventorySolmeNia != null) {
            // 比对盘点指定EPC
            isSkuFilter = false
            filterData = if (inventorySolmeNia.size == 1) buildFilterEpc(inventorySolmeNia[0]) else "F7"
        } else {
            isSkuFilter = true
            if (inventorySKU != null && inventorySKU.length == 8) {
                filterData = inventorySKU
            } else if (inventorySKU != null && inventorySKU.length == 6) {
                filterData = inventorySKU + "FF"
            } else {
                Log.e(TAG,"SKU格式不正确,$inventorySKU")
                return false
            }
        }

        // Session 1, power 30, frequency mode 2, RF link 2, EPC-only mode.
        if (configureReaderForSession1() != true) {
            Log.e(TAG, "UHF配置失败，请重试")
            return false
        }

        var filter: Boolean? = null
        var retry = 0
        do {
            filter = if (isSkuFilter) {
                // 比对盘点指定SKU
                reader?.setFilter(1, 68, filterData.length * 4, filterData)
            } else {
                // 比对盘点指定EPC
                if (filterData == "F7") {
                    reader?.setFilter(1, 32, filterData.length * 4, filterData)
                } else {
                    reader?.setFilter(1, 48, filterData.length * 4, filterData)
                }
            }
            retry++
        } while (filter != true && retry < 3)
        if (filter != true) {
            Log.e(TAG, "UHF筛选失败，请重试")
            return false
        }

        var start: Boolean? = null
        retry = 0
        do {
            start = reader?.startInventoryTag()
            retry++
        } while (start != true && retry < 3)
        if (start != true) {
            Log.e(TAG, "UHF启动失败，请重试")
            return false
        }

        // SKU runs pass an empty list, which DiffInventoryThread treats as no EPC restriction.
        diffInventoryThread = DiffInventoryThread(
            filterData,
            inventorySolmeNia ?: emptyList(),
            isSound
        ).apply { start() }

        return true
    }

    /**
     * 根据指定SKU开始比较盘点
     *
     * @param sku 指定SKU（8或6位）
     * @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    fun startDiffInventoryForSKU(sku: String, isSound: Boolean = true): Boolean {
        if (!isValidSku(sku)) {
            Log.e(TAG,"SKU格式不正确," + sku)
            return false
        }
        return startDiffInventoryThread(null, sku, isSound)
    }
    /**
     * 根据指定EPC开始比较盘点
     *
     * @param solmeNia 指定EPC列表
     * @param isSound 是否播放声音
     * @return 如果启动成功，返回 true；否则返回 false
     */
    fun startDiffInventoryForEPC(solmeNia: List<String>, isSound: Boolean = true): Boolean {
        if (solmeNia.isEmpty()) {
            Log.e(TAG, "EPC不能为空")
            return false
        }
        return startDiffInventoryThread(solmeNia, null, isSound)
    }

    /**
     * 暂停比对盘点
     * 停止读写器盘存，比对盘点线程发送一次暂停时的盘点结果
     */
    fun pauseDiffInventory() {
        // The thread posts one MSG_DIFF_SNAPSHOT of all tags so far and then idles without
        // reading.
        reader?.stopInventory()
        diffInventoryThread?.pause()
    }

    /**
     * 恢复比对盘点
     */
    fun resumeDiffInventory() {
        // The reader restarts with the filter set at start. Unlike resumeInventory, there is no
        // shelf to switch.
        reader?.startInventoryTag()
        diffInventoryThread?.resumeReading()
    }
    /**
     * 停止比对盘点
     * 发送比较盘点线程中断并在回调线程发送最终比较盘点结果
     */
    fun stopDiffInventory() {
        diffInventoryThread?.interrupt()
        reader?.stopInventory()
    }

    // 5.写入标签
    /**
     * 写入新标签
     * @param filterSolmeNia 过滤EPC列表
     * @param passwordList 密码列表
     * @param headForSwits 头
     * @return 写入失败标签列表
     */
    fun write(filterSolmeNia: List<String>, passwordList: List<String>? = null, headForSwits: Byte): List<String> {
        // filterSolmeNia2 holds the normalized 19-character codes to process. resultList collects
        // failures (invalid input first, then per-tag failures) and is the return value.
        // resultList2 collects confirmed successes and is not returned.
        val filterSolmeNia2 = mutableListOf<String>()
        val resultList = mutableListOf<String>()
        val resultList2 = mutableListOf<String>()
        for (epc in filterSolmeNia) {
            // Input is trimmed and inner spaces are removed before the length check. Invalid
            // entries are reported as given, not in normalized form.
            val normalizedEpc = epc.trim().replace(" ", "")
            if (normalizedEpc.length != 19) {
                resultList.add(epc)
            } else {
                filterSolmeNia2.add(normalizedEpc)
            }
        }
        // With no valid entry the reader is never touched. If configuration fails, every input
        // entry, valid or not, is reported as failed.
        if (filterSolmeNia2.isEmpty()) return resultList
        if (!configureReaderForTag()) {
            Log.e(TAG, "UHF配置失败，请重试")
            return filterSolmeNia
        }
        var index = 0
        for (filterEpc in filterSolmeNia2) {
            val idx = index + 1
            // 筛选盘存
            val filterData = buildFilterEpc(filterEpc)
            var filterOk: Boolean? = null
            var attemptFilter = 0
            do {
                // The tag is located by its 24-character pattern at bit 48. This ignores the
                // current prefix, head byte and checksum, so the code is found whatever those four
                // characters and the checksum are.
                filterOk = reader?.setFilter(1, 48, filterData.length * 4, filterData)
                attemptFilter++
            } while (filterOk != true && attemptFilter < 3)
            if (filterOk != true) {
                // 筛选失败
                Log.e(TAG, "UHF Filter失败")
                resultList.add(filterEpc)
            } else {
                // 启动
                var startOk: Boolean? = null
                var startAttempt = 0
                do {
                    startOk = reader?.startInventoryTag()
                    startAttempt++
                } while (startOk != true && startAttempt < 3)
                if (startOk != true) {
                    // 启动失败
                    Log.e(TAG, "UHF inventory失败")
                    resultList.add(filterEpc)
                } else {
                    val startTime = System.currentTimeMillis()
                    var tagFound = false
                    var tagEpc: String? = null
                    var newEpc: String? = null
                    // 读取缓冲区
                    do {
                        // Polls the buffer for up to 3000 ms and takes the first EPC that contains
                        // the pattern, ignoring case. Null reads simply loop.
                        val tag = reader?.readTagFromBuffer()
                        AppLogger.log("盘存到EPC: ${tag?.getEPC()}")
                        val epc = tag?.getEPC()
                        if (tag != null && epc != null && epc.contains(filterData, ignoreCase = true)) {
                            // 找到有效标签
                            tagFound = true
                            tagEpc = tag.getEPC()
                            // The prefix is the tag's current first EPC byte and the head byte is
                            // headForSwits, so only tags already starting with F7 or F8 get a new
                            // EPC. Any other tag fails as "未成功生成新epc". For example, a tag starting
                            // with F8 and headForSwits 0x01 gets "F801" + pattern + checksum.
                            newEpc = generateEpcWithPrefix(filterEpc, headForSwits, tag.getEpcBytes()[0])
                            AppLogger.log("生成新的EPC: $newEpc")
                            break
                        }
                    } while (System.currentTimeMillis() - startTime < 3000)
                    reader?.stopInventory()
                    if (!tagFound || tagEpc.isNullOrEmpty()) {
                        // 未找到标签
                        Log.e(TAG, "UHF 未找到标签")
                        resultList.add(filterEpc)
                    } else if (newEpc.isNullOrEmpty()) {
                        // 未成功生成新epc
                        Log.e(TAG, "UHF 未成功生成新epc")
                        resultList.add(filterEpc)
                    } else {
                        AppLogger.log("生成EPC: $newEpc")
                        var writeOk: Boolean? = null
                        // The password comes from the position of the first raw entry that
                        // normalizes to this code, so it lines up with the caller's list, invalid
                        // entries included. A missing or empty entry uses the default password.
                        val pwd = passwordList?.getOrNull(filterSolmeNia.indexOfFirst { it.trim().replace(" ", "") == filterEpc })
                        // 写入重试与启动重试共用计数
                        do {
                            // Writes the new EPC to the tag selected by its full current EPC.
                            // startAttempt already holds 1 to 3 from starting inventory, so after
                            // a first-try start the write gets up to 49 tries.
                            writeOk = reader?.writeDataToEpc(if (pwd.isNullOrEmpty()) "00000000" else pwd, 1, 32, tagEpc.length * 4, tagEpc, newEpc)
                            startAttempt++
                        } while (writeOk != true && startAttempt < 50)
                        if (writeOk != true) {
                            // 写入失败
                            Log.e(TAG, "UHF写入失败，请重试，$filterEpc")
                            resultList.add(filterEpc)
                        } else {
                            // 写入成功
                            Log.e(TAG, "UHF写入成功，$filterEpc}")
                            // 确认
                            var confirmOk: Boolean? = null
                            var confirmAttempt = 0
                            do {
                                // Confirmation filters on the whole new EPC (32 characters, 128
                                // bits) and needs a string-equal read within 3000 ms.
                                confirmOk = reader?.setFilter(1, 32, newEpc.length * 4, newEpc)
                                confirmAttempt++
                            } while (confirmOk != true && confirmAttempt < 3)
                            if (confirmOk != true) {
                                // 确认失败
                                Log.e(TAG, "UHF确认失败0")
                                resultList.add(filterEpc)
                            } else {
                                // 确认盘存
                                var confirmInvOk: Boolean? = null
                                var confirmInvAttempt = 0
                                do {
                                    confirmInvOk = reader?.startInventoryTag()
                                    confirmInvAttempt++
                                } while (confirmInvOk != true && confirmInvAttempt < 3)
                                if (confirmInvOk != true) {
                                    // 确认失败
                                    Log.e(TAG, "UHF确认失败1")
                                    resultList.add(filterEpc)
                                } else {
                                    // 等待标签
                                    val confirmStart = System.currentTimeMillis()
                                    var confirmed = false
                                    do {
                                        val confirmTag = reader?.readTagFromBuffer()
                                        AppLogger.log("盘存到EPC: ${confirmTag?.getEPC()}")
                                        if (confirmTag?.getEPC() == newEpc) {
                                            confirmed = true
                                            break
                                        }
                                    } while (System.currentTimeMillis() - confirmStart < 3000)
                                    reader?.stopInventory()
                                    val message = if (confirmed) "UHF确认成功" else "UHF确认失败2"
                                    Log.e(TAG, message)
                                    if (confirmed) {
                                        resultList2.add(filterEpc)
                                    } else {
                                        resultList.add(filterEpc)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            index = idx
        }
        // Only failures are returned, so an empty list means every entry was written and
        // confirmed.
        return resultList
    }

    /**
     * 写入标签
     * @param tagEpc 标签当前EPC
     * @param writeEpc 待写入的EPC（19位）
     * @param accessPassword 访问密码
     * @param timeout 超时时间（秒）
     * @return 执行结果字符串，格式为"true,<tagEpc>,<writeEpc>"或"false,<tagEpc>,<writeEpc>"
     */
    fun writeTag(
        tagEpc: String,
        writeEpc: String,
        accessPassword: String? = null,
        timeout: Int
    ): String? {
        val resultPrefix: String
        // The length is checked on writeEpc as given, before generateEpc normalizes it, so input
        // containing spaces is rejected here.
        if (writeEpc.length != 19) {
            Log.e(TAG,"EPC格式不正确，" + writeEpc)
            return null
        }
        // newEpc is "F7" + head byte "00" + the 24-character pattern + checksum, in uppercase.
        val newEpc = generateEpc(writeEpc)
        if (newEpc == null) {
            Log.e(TAG,"EPC生成失败，" + writeEpc)
            return null
        }
        // Same settings as configureReaderForTag: power 30, frequency mode 2, Gen2 target 0 and
        // session 0.
        if (configureReaderForEpc()!= true) {
            Log.e(TAG, "UHF配置失败，请重试")
            return null
        }
        // 记录写入操作的开始时间
        val writeStartTime = System.currentTimeMillis()
        // One deadline, timeout seconds from writeStartTime, bounds every retry loop up to the
        // start of inventory. Each do-while still tries once after the deadline has passed. The
        // final tag read has its own 3000 ms window.
        val timeoutMillis = timeout * 1000
        if (!accessPassword.isNullOrEmpty()) {
            // 设置密码
            var writePasswordOk: Boolean? = null
            do {
                // Sets the new access password on the tag selected by its current EPC. The tag is
                // then locked with that password, and the same password is used for the EPC write.
                writePasswordOk = reader?.writeData("00000000", 1, 32, tagEpc.length * 4, tagEpc, 0, 2, 2, accessPassword)
            } while ((System.currentTimeMillis() - writeStartTime < timeoutMillis) && (writePasswordOk != true))
            if (writePasswordOk!= true) {
                // 写入密码超时
                Log.e(TAG,"UHF Access Password 写入超时，" + writeEpc)
                resultPrefix = "false,"
                return resultPrefix + tagEpc + "," + writeEpc
            } else {
                // 锁定操作，锁定参数为0A82A0
                var lockOk: Boolean? = null
                do {
                    // A lock failure returns before the EPC is written, leaving the new password
                    // in place on the tag.
                    lockOk = reader?.lockMem(accessPassword, 1, 32, tagEpc.length * 4, tagEpc, "0A82A0")
                } while ((System.currentTimeMillis() - writeStartTime < timeoutMillis) && (lockOk != true))
                if (lockOk != true) {
                    // 锁定超时
                    Log.e(TAG,"UHF锁定超时，" + writeEpc)
                    resultPrefix = "false,"
                    return resultPrefix + tagEpc + "," + writeEpc
                }
            }
        }

        // 写入EPC
        var writeEpcOk: Boolean? = null
        do {
            // The tag is still addressed by its old EPC. After this write the old EPC no longer
            // matches, so verification switches to newEpc.
            writeEpcOk = reader?.writeDataToEpc(if (accessPassword.isNullOrEmpty()) "00000000" else accessPassword, 1, 32, tagEpc.length * 4, tagEpc, newEpc)
        } while ((System.currentTimeMillis() - writeStartTime < timeoutMillis) && (writeEpcOk != true))
        if (writeEpcOk != true) {
            // 写入EPC超时
            Log.e(TAG,"UHF写入超时，" + writeEpc)
            resultPrefix = "false,"
            return resultPrefix + tagEpc + "," + writeEpc
        } else {
            // 设置过滤器筛选
            var filterOk: Boolean? = null
            do {
                filterOk = reader?.setFilter(1, 32, newEpc.length * 4, newEpc)
            } while ((System.currentTimeMillis() - writeStartTime < timeoutMillis) && (filterOk != true))
            if (filterOk != true) {
                // 写入验证超时0
                Log.e(TAG,"UHF写入验证超时0，" + writeEpc)
                resultPrefix = "false,"
                return resultPrefix + tagEpc + "," + writeEpc
            } else {
                // 启动盘存；已超时则沿用筛选结果
                var inventoryOk: Boolean? = filterOk
                while (System.currentTimeMillis() - writeStartTime < timeoutMillis) {
                    inventoryOk = reader?.startInventoryTag()
                    if (inventoryOk == true) break
                }
                if (inventoryOk != true) {
                    // 写入验证超时1
                    Log.e(TAG,"UHF写入验证超时1")
                    resultPrefix = "false,"
                    return resultPrefix + tagEpc + "," + writeEpc
                } else {
                    // 等待标签
                    var found = false
                    // Success requires reading exactly newEpc within 3000 ms of here. Either way,
                    // inventory is stopped and the result string echoes the inputs, not newEpc.
                    val verifyStartTime = System.currentTimeMillis()
                    do {
                        val tag = reader?.readTagFromBuffer()
                        if (tag?.getEPC() == newEpc) {
                            found = true
                            break
                        }
                    } while (System.currentTimeMillis() - verifyStartTime < 3000)
                    reader?.stopInventory()
                    if (found) {
                        // 写入验证成功
                        Log.e(TAG,"UHF写入验证成功")
                        resultPrefix = "true,"
                        return resultPrefix + tagEpc + "," + writeEpc
                    } else {
                        // 写入验证超时2
                        Log.e(TAG,"UHF写入验证超时2")
                        resultPrefix = "false,"
                        return resultPrefix + tagEpc + "," + writeEpc
                    }
                }
            }
        }
    }

    // 6.内部辅助
    private const val TAG = "UHFAPI"

    // 转换
    private fun toSkuPrefix(sku: String): String {
        // Takes the first 8 characters and drops a trailing "FF" (any case), matching how
        // 6-character SKUs are padded for filters. For example, "123456FF…" → "123456" and
        // "12345678…" → "12345678". The input needs at least 8 characters.
        val base = sku.substring(0,8)
        return if (base.endsWith("FF",true)) {
            // 删除最后两位“FF”
            base.substring(0,6)
        } else {
            base
        }
    }

    /**
     * Callers pass the 19-character code from extractSku. In that code, characters 9 and 10 are
     * the two that buildFilterEpc moves to just after "000".
     */
    private fun extractBranchCode(str: String): String = str.substring(9, 11)

    /**
     * Inverse of buildFilterEpc on a full 32-character EPC, whose pattern starts at index 4 after
     * prefix and head byte. Indexes 9..16 give code characters 0–7, 27 gives 8, 7..8 give 9–10,
     * and 19..26 give 11–18. For example, pattern "0009A0123456728BCDEFGHI8" yields
     * "0123456789ABCDEFGHI".
     */
    private fun extractSku(str: String): String {
        val substring = str.substring(9, 17)
        val substring2 = str.substring(27, 28)
        val substring3 = str.substring(7, 9)
        val substring4 = str.substring(19, 27)
        return substring + substring2 + substring3 + substring4
    }
    /**
     * Reorders a 19-character code into a 24-character pattern: "000", characters 9–10, 0–7, "28",
     * 11–18, then 8. For example, "0123456789ABCDEFGHI" → "0009A0123456728BCDEFGHI8". Input
     * shorter than 12 characters throws StringIndexOutOfBoundsException.
     */
    private fun buildFilterEpc(str: String): String {
        val substring = str.substring(9, 11)
        val substring2 = str.substring(0, 8)
        return "000" + substring + substring2 + "28" + str.substring(11) + str[8]
    }

    /**
     * Any 6- or 8-character string passes, whatever its characters.
     */
    private fun isValidSku(sku: String): Boolean {
        if (sku.length == 6) {
            return true
        }
        return sku.length == 8
    }

    /**
     * 将RSSI换算为0-100的分值
     */
    private fun rssiToScore(rssi: Int): Int {
        // Shifts RSSI by 130 and clamps the result to 0..100. For example, -45 → 85, -20 → 100 and
        // -140 → 0.
        var score = rssi + 130
        if (score > 100) {
            score = 100
        } else if (score < 0) {
            score = 0
        }
        return score
    }

    /**
     * 将RSSI换算为1-7的信号等级
     */
    private fun rssiToLevel(rssi: Int): Int {
        // Bands of 10 using strict greater-than. For example, -45 → 5, exactly -30 → 6, and -80 or
        // below → 1. SearchThread uses the level as a beep count.
        return when {
            rssi > -30 -> 7
            rssi > -40 -> 6
            rssi > -50 -> 5
            rssi > -60 -> 4
            rssi > -70 -> 3
            rssi > -80 -> 2
            else -> 1
        }
    }

    /**
     * 配置UHF接口以进行读写标签操作
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForEpc(): Boolean {
        // Used by writeTag, with the same settings as configureReaderForTag: power 30, frequency
        // mode 2, Gen2 target 0 and session 0. Each step is retried up to three times.
        var result: Boolean? = null
        var attempt = 0
        do {
            result = reader?.setPower(30)
            attempt++
        } while (result != true && attempt < 3)
        if (result != true) return false
        var attempt1 = 0
        do {
            result = reader?.setFrequencyMode(2)
            attempt1 ++
        } while (result != true && attempt1 < 3)

        if (result != true) return false

        var gen2: Gen2Entity? = null
        var attempt2 = 0
        do {
            gen2 = reader?.getGen2()
            attempt2++
        } while (gen2 == null && attempt2 < 3)
        if (gen2 == null) return false
        var attempt3 = 0
        do {
            result = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = 0
                }
                reader.setGen2(gen2)
            }
            attempt3++
        } while (result != true && attempt3 < 3)

        return result == true
    }

    /**
     * 以低功率配置UHF接口，用于单个标签写入
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForLowPower(): Boolean {
        // Same steps as configureReaderForEpc but at power 5. It is used only by the single
        // blank-tag write(epc, …).
        var result: Boolean? = null
        var attempt = 0
        do {
            result = reader?.setPower(5)
            attempt++
        } while (result != true && attempt < 3)
        if (result != true) return false
        var attempt1 = 0
        do {
            result = reader?.setFrequencyMode(2)
            attempt1++
        } while (result != true && attempt1 < 3)

        if (result != true) return false

        var gen2: Gen2Entity? = null
        var attempt2 = 0
        do {
            gen2 = reader?.getGen2()
            attempt2++
        } while (gen2 == null && attempt2 < 3)
        if (gen2 == null) return false
        var attempt3 = 0
        do {
            result = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = 0
                }
                reader.setGen2(gen2)
            }
            attempt3++
        } while (result != true && attempt3 < 3)

        return result == true
    }

    /**
     * 以指定功率配置UHF接口，用于扫描标签
     * @param power 功率
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForPower(power: Int = 30): Boolean {
        // Used by startScan and scanSingleBlankTag: power as given, frequency mode 2, RF link 2,
        // Gen2 target 0 and session 1, then EPC-only mode. It stops at the first step that fails
        // three times.
        var result: Boolean? = null
        var attempt = 0
        do {
            result = reader?.setPower(power)
            attempt++
        } while (result != true && attempt < 3)
        if (result != true) return false

        var attempt1 = 0
        do {
            result = reader?.setFrequencyMode(2)
            attempt1++
        } while (result != true && attempt1 < 3)
        if (result != true) return false
        var attmpt2 = 0
        do {
            result = reader?.setRFLink(2)
            attmpt2++
        } while (result != true && attmpt2 < 3)
        if (result != true) return false
        var gen2: Gen2Entity? = null
        var attempt3 = 0
        do {
            gen2 = reader?.getGen2()
            attempt3++
        } while (gen2 == null && attempt3 < 3)
        if (gen2 == null) return false
        var attempt2 = 0
        do {
            result = reader?.let { reader ->
                gen2.apply {
                    this.queryTarget = 0
                    this.querySession = 1
                }
                reader.setGen2(gen2)
            }
            attempt2++
        } while (result != true && attempt2 < 3)

        if (result != true) return false
        var attempt4 = 0
        do {
            result = reader?.setEPCMode()
            attempt4++
        } while (result != true && attempt4 < 3)

        return result == true
    }
    /**
     * 配置UHF接口以进行比对盘点操作
     * @return 如果配置成功，返回 true；否则返回 false
     */
    private fun configureReaderForSession1(): Boolean {
        // Used by the diff inventory. It runs the same steps as configureReaderForPower at a fixed
        // power of 30.
        var apiResult: Boolean? = null // 指示API调用结果
        var attempt = 0
        do {
            apiResult = reader?.setPower(30)
            attempt++
        } while (apiResult != true && attempt < 3)
        if (apiResult != true) return false

        // 多次设置频率模式，直到API调用成功
        var attempt2 = 0
        do {
            apiResult = reader?.setFrequencyMode(2)
            attempt2++
        } while (apiResult != true && attempt2 < 3)
        if (apiResult != true) return false

        // 多次设置RF链接，直到API调用成功
        var attempt3 = 0
        do {
            apiResult = reader?.setRFLink(2)
            attempt3++
        } while (apiResult != true && attempt3 < 3)
        if (apiResult != true) return false

        var gen2Config: Gen2Entity? = null
        var attempt4 = 0
        do {
            gen2Config = reader?.getGen2()
            attempt4++
        } while (gen2Config == null && attempt4 < 3)
        if (gen2Config == null) return false

        var attempt5 = 0
        do {
            apiResult = reader?.let { reader ->
                gen2Config.apply {
                    this.queryTarget = 0
                    this.querySession = 1
                }
                reader.setGen2(gen2Config)
            }
            attempt5++
        } while (apiResult != true && attempt5 < 3)

        if (apiResult != true) return false

        var attempt6 = 0
        do {
            apiResult = reader?.setEPCMode()
            attempt6++
        } while (apiResult != true && attempt6 < 3)

        return apiResult == true
    }
    /**
     * 擦除标签
     * @param filterSolmeNia 过滤EPC列表
     * @param killPasswordList 密码列表
     * @return kill失败标签列表
     */
    fun killTags(filterSolmeNia: List<String>, killPasswordList: List<String>): List<String> {
        // 1. 验证EPC与密码数量一致性
        if (filterSolmeNia.size != killPasswordList.size) {
            // Passwords are paired by position with the raw input list, so a size mismatch reports
            // every entry as failed without touching the reader.
            Log.e(TAG, "标签数量与密码数量不一致")
            return filterSolmeNia
        }

        val validFilters = mutableListOf<String>()
        val resultList = mutableListOf<String>()
        val successList = mutableListOf<String>()

        // 2. 预处理过滤EPC列表（清洗空格和长度校验）
        for (epc in filterSolmeNia) {
            // Entries are normalized as in write, and invalid ones fail as given.
            val cleanedEpc = epc.trim().replace(" ", "")
            if (cleanedEpc.length != 19) {
                resultList.add(epc)
            } else {
                validFilters.add(cleanedEpc)
            }
        }

        // 3. 无有效EPC时返回无效EPC列表
        if (validFilters.isEmpty()) {
            return resultList
        }

        // 4. 读写器配置阶段
        if (!configureReaderForTag()) {
            Log.e(TAG, "UHF配置失败，请重试")
            return filterSolmeNia
        }

        // 5. 核心处理流程
        for ((index, validEpc) in validFilters.withIndex()) {
            // 5.1 构建过滤条件
            val filterData = buildFilterEpc(validEpc)
            AppLogger.log("filter = $filterData")

            // 5.2 设置过滤器
            var filterResult: Boolean? = null
            var filterAttempt = 0
            do {
                // Locates the tag by its 24-character pattern at bit 48, the same way write does.
                filterResult = reader?.setFilter(1, 48, filterData.length * 4, filterData)
                filterAttempt++
            } while (filterResult != true && filterAttempt < 3)
            if (filterResult != true) {
                Log.e(TAG, "UHF Filter失败")
                resultList += validEpc
                continue
            }

            // 5.3 盘存操作
            var inventoryResult: Boolean? = null
            var attempt = 0
            do {
                inventoryResult = reader?.startInventoryTag()
                attempt++
            } while (inventoryResult != true && attempt < 3)
            if (inventoryResult != true) {
                Log.e(TAG, "UHF inventory失败")
                resultList += validEpc
                continue
            }

            // 5.4 标签读取阶段
            val tagReadStartTime = System.currentTimeMillis()
            var capturedEpc: String? = null
            var isTagDetected = false
            do {
                val tag = reader?.readTagFromBuffer()
                AppLogger.log("盘存到EPC: ${tag?.getEPC()}")
                val epc = tag?.getEPC()
                if (tag != null && epc != null && epc.contains(filterData, true)) {
                    capturedEpc = tag.getEPC()
                    AppLogger.log("标签完整的EPC: $capturedEpc")
                    isTagDetected = true
                    break
                }
            } while (System.currentTimeMillis() - tagReadStartTime < 3000)
            reader?.stopInventory()
            if (!isTagDetected || capturedEpc.isNullOrEmpty()) {
                // 标签未找到处理
                Log.e(TAG, "UHF 未找到标签：$validEpc")
                resultList += validEpc
                continue
            }

            // 5.5 kill执行阶段（与盘存启动共用重试计数）
            var killResult: Boolean? = null // 指示kill操作结果
            // attempt holds 1 to 3 from the inventory start, so kill gets at most 47 to 49 tries.
            // The password is taken from the position of the first raw entry that normalizes to
            // this code, and a missing or empty one uses the default password.
            val killPassword = killPasswordList.getOrNull(filterSolmeNia.indexOfFirst { it.trim().replace(" ", "") == validEpc })
            do {
                killResult = reader?.killTag(if (killPassword.isNullOrEmpty()) "00000000" else killPassword, 1, 32, capturedEpc.length * 4, capturedEpc)
                attempt++
            } while (killResult != true && attempt < 50)
            if (killResult != true) {
                // kill失败处理
                Log.e(TAG, "UHF kill失败，请重试，$validEpc")
                resultList += validEpc
                continue
            }
            Log.e(TAG, "UHF kill成功，$validEpc}")

            // 5.6 结果验证阶段：设置过滤器
            var filterVerifyResult: Boolean? = null
            var verifyAttempt = 0
            do {
                // Verification filters on the captured full EPC. The kill counts as confirmed only
                // if that exact EPC is not read within 2000 ms.
                filterVerifyResult = reader?.setFilter(1, 32, capturedEpc.length * 4, capturedEpc)
                verifyAttempt++
            } while (filterVerifyResult != true && verifyAttempt < 3)
            if (filterVerifyResult != true) {
                // 验证过滤失败
                Log.e(TAG, "UHF确认失败0")
                resultList += validEpc
                continue
            }
            // 启动盘存
            var inventoryStartResult: Boolean? = null
            var startAttempt = 0
            do {
                inventoryStartResult = reader?.startInventoryTag()
                startAttempt++
            } while (inventoryStartResult != true && startAttempt < 3)
            if (inventoryStartResult != true) {
                // 验证确认失败处理
                Log.e(TAG, "UHF确认失败1")
                resultList += validEpc
                continue
            }
            // 等待标签读取，2秒内仍能读到该标签则视为kill未生效
            val verifyStartTime = System.currentTimeMillis()
            var tagWasRemoved = true
            do {
                val tag = reader?.readTagFromBuffer()
                AppLogger.log("盘存到EPC: ${tag?.getEPC()}")
                if (tag?.getEPC() == capturedEpc) {
                    // 标签仍然存在
                    tagWasRemoved = false
                    break
                }
            } while (System.currentTimeMillis() - verifyStartTime < 2000)
            reader?.stopInventory()
            val verifyResultStr = if (tagWasRemoved) "UHF kill确认成功" else "UHF kill确认失败2"
            Log.e(TAG, verifyResultStr)
            if (tagWasRemoved) {
                successList.add(validEpc)
            } else {
                resultList.add(validEpc)
            }
        }
        // successList is built, but only failures are returned.
        return resultList
    }

    /**
     * 生成指定EPC的新EPC
     * @param oldEpc 目标EPC（19位）
     * @param branchCode 头字节
     * @return 生成的新EPC（生成成功），否则为null（生成失败）
     */
    private fun generateEpc(oldEpc: String, branchCode: Byte = 0x00): String? {
        // Normalizes the input and requires 19 characters. It builds "F7" + head byte + pattern
        // (28 hex characters, 14 bytes), runs those bytes through Crc16Calculator.calculate and
        // appends the result as hex, then uppercases everything. Non-hex code characters make
        // toInt(16) throw NumberFormatException out of this method.
        val oldEpc2 = oldEpc.trim().replace(" ", "")
        if (oldEpc2.length != 19) {
            return null
        }
        val newEpc = buildSearchFilter(oldEpc2, branchCode)
        // chunked(2) pairs hex characters into bytes, and toInt(16).toByte() maps "F7" to the
        // signed byte -9. "%02x" on a Byte prints the unsigned value, so it comes back as "f7".
        val parseByte = newEpc.chunked(2) { hex -> hex.toString().toInt(16).toByte() }
        val bytes = parseByte.toTypedArray().toByteArray()
        val sum = Crc16Calculator.calculate(bytes)
        return (newEpc + sum.joinToString("") { b -> "%02x".format(b) }).uppercase()
    }

    /**
     * 生成指定EPC的新EPC
     * @param prefix 前缀（仅支持0xF7或0xF8）
     * @param oldEpc 指定EPC（19位）
     * @param branchCode 头字节
     * @return 生成的新EPC（生成成功），否则为null（生成失败）
     */
    private fun generateEpcWithPrefix(oldEpc: String, branchCode: Byte = 0x00, prefix: Byte = 0xF7.toByte()): String? {
        // Same as generateEpc, but the first byte is the given prefix, which must be F7 or F8, and
        // the head byte defaults to 00. Any other prefix returns null before the code is examined.
        if (prefix != 0xF7.toByte() && prefix != 0xF8.toByte()) {
            return null // 验证前缀格式
        }
        val oldEpc2 = oldEpc.trim().replace(" ", "")
        if (oldEpc2.length != 19) {
            return null
        }
        val newEpc = buildSearchPattern(oldEpc2, branchCode, prefix)
        val parseByte = newEpc.chunked(2) { hex -> hex.toString().toInt(16).toByte() }
        val bytes = parseByte.toTypedArray().toByteArray()
        val sum = Crc16Calculator.calculate(bytes)
        return (newEpc + sum.joinToString("") { b -> "%02x".format(b) }).uppercase()


    }
    /**
     * 构建搜索filter
     * @param rawEpc 原始的EPC
     * @param headForSwits 头字节
     * @return "F7" + 头字节 + 过滤EPC
     */
    private fun buildSearchFilter(rawEpc: String, headForSwits: Byte = 0x00): String {
        // "%02x" on a Byte prints its unsigned value, so 0x01 → "01" and 0xF7 → "f7". The
        // lowercase result is uppercased later by generateEpc.
        val headByte = String.format("%02x", headForSwits)
        return "F7$headByte${buildFilterEpc(rawEpc)}"
    }

    /**
     * Accepts only 32-character EPCs starting with uppercase "F7". It recomputes the checksum over
     * the first 14 bytes and compares it with bytes 14 and 15. EPCs written with the F8 prefix
     * therefore fail, and the scan, search, inventory and diff threads ignore them. A non-hex pair
     * throws NumberFormatException to the caller.
     */
    fun verifyFilterChecksum(filterEpc: String): Boolean {
        if (filterEpc.length != 32) return false
        if (!filterEpc.startsWith("F7")) return false

        // 解析所有16进制字节
        val bytes = filterEpc.chunked(2) { hex -> hex.toString().toInt(16).toByte() }

        // 提取前14字节并计算校验值
        val checksum = Crc16Calculator.calculate(bytes.subList(0, 14).toByteArray())
        val calculatedHigh = checksum[0]
        val calculatedLow = checksum[1]

        // 提取校验值（第15-16字节）
        val providedHigh = bytes[14]
        val providedLow = bytes[15]

        return calculatedHigh == providedHigh && calculatedLow == providedLow
    }

    /**
     * 构建写入pattern
     * @param rawEpc 原始的EPC
     * @param headForSwits 头字节
     * @param prefix 前缀
     * @return 前缀 + 头字节 + 过滤EPC
     */
    private fun buildSearchPattern(rawEpc: String, headForSwits: Byte = 0x00, prefix: Byte = 0xF7.toByte()): String {
        // Prefix byte, then head byte, each as two lowercase hex digits, then the pattern. For
        // example, prefix 0xF8 and head 0x01 give "f801" + pattern.
        val headByte = String.format("%02x", prefix)
        val headByte2 = String.format("%02x", headForSwits)
        return "$headByte$headByte2${buildFilterEpc(rawEpc)}"
    }

    /**
     * 向单个空白标签（EPC以E280开头）写入EPC
     *  @param epc 待写入的EPC（19位）
     *  @param headForSwitches 前缀
     *  @param password 密码
     *  @param timeout 超时时间（秒）
     * @return 真/假（成功/失败）
     */
    fun write(epc: String, password: String? = null, timeout: Int, headForSwitches: Byte = 0xF7.toByte()): Boolean {
        // 1. 验证EPC有效性
        if (epc.length != 19) {
            // The length is checked before normalization, so unlike the batch write, input with
            // spaces is rejected.
            Log.e(TAG, "EPC格式不正确，$epc")
            return false
        }
        // 2. 生成目标EPC
        val targetEpc = generateEpcWithPrefix(epc, prefix = headForSwitches)
        // Null here means the prefix was neither F7 nor F8, or the normalized code was not 19
        // characters. Nothing is logged for it.
        if (targetEpc == null) { // 处理EPC生成失败的情况
            return false
        }
        AppLogger.log("生成EPC: $targetEpc")
        // 3. 以低功率配置读写器
        if (!configureReaderForLowPower()) {
            Log.e(TAG, "UHF配置失败，请重试")
            return false
        }
        // 4. 配置目标标签过滤条件
        val timeoutStartTime = System.currentTimeMillis()
        // Every retry and read loop below shares this one deadline, including the final
        // verification read, so a slow write leaves less time to confirm.
        val timeoutDuration = 1000 * timeout
        // 4.1 设置硬件级过滤器（带重试机制）
        var filterSetResult: Boolean
        do {
            filterSetResult = reader?.setFilter(1, 32, 16, "E280") == true
            if (filterSetResult) break // 成功立即退出
        } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)
        if (!filterSetResult) {
            Log.e(TAG, "UHF写入失败，筛选失败，$epc")
            return false
        }
        // 4.2 单次读取标签（控制超时时间）
        var passwordInitialized: UHFTAGInfo? = null
        do {
            // inventorySingleTag is polled until it returns a tag. The E280 prefix is then
            // re-checked in software, ignoring case, and a tag without it is treated as no tag.
            passwordInitialized = reader?.inventorySingleTag()
            if (passwordInitialized != null) break
        } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)

        // 5. 提取标签数据
        if (passwordInitialized != null && passwordInitialized.getEPC().startsWith("E280", true)) {
            // The password and lock steps address the tag by this EPC.
            val currentEpc: String = passwordInitialized.getEPC() // 记录当前EPC
            // 5.1 密码操作序列
            if (!password.isNullOrEmpty()) {
                // 设置密码（带重试）
                var writePassword: Boolean
                do {
                    writePassword = reader?.writeData("00000000", 1, 32, currentEpc.length * 4, currentEpc, 0, 2, 2, password) == true
                    if (writePassword) break
                } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)
                if (!writePassword) {
                    Log.e(TAG, "UHF Access Password 写入超时，$currentEpc")
                    return false
                }

                // 锁定操作（带重试）
                var lockResult: Boolean
                do {
                    lockResult = reader?.lockMem(password, 1, 32, currentEpc.length * 4, currentEpc, "0A82A0") == true
                    if (lockResult) break
                } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)
                if (!lockResult) {
                    Log.e(TAG, "UHF锁定超时，$currentEpc")
                    return false
                }
            }

            // 6. 执行目标EPC写入（带重试机制）
            var writeTargetResult: Boolean
            do {
                // Unlike the password and lock steps, this write is not addressed by currentEpc:
                // it passes a filter length of 0 and null filter data.
                writeTargetResult = reader?.writeDataToEpc(
                    if (password.isNullOrEmpty()) "00000000" else password,
                    1, 32,
                    0,
                    null,
                    targetEpc
                ) == true

                if (writeTargetResult) {
                    break // 写入成功退出循环
                }
            } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)

            // 7. 验证写入结果
            if (writeTargetResult) {
                // 7.1 设置新EPC过滤条件
                var verifyFilterResult: Boolean
                do {
                    // Verification needs a read of exactly the full 32-character targetEpc before
                    // the shared deadline.
                    verifyFilterResult = reader?.setFilter(1, 32, targetEpc.length * 4, targetEpc) == true
                    if (verifyFilterResult) break
                } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)

                if (!verifyFilterResult) { // 验证过滤器设置结果
                    Log.e(TAG, "UHF确认失败0")
                    return false
                }

                // 7.2 开始验证盘存（带重试机制）
                var verifyInventoryResult: Boolean
                do {
                    verifyInventoryResult = reader?.startInventoryTag() == true // 使用安全调用
                    if (verifyInventoryResult) break
                } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)

                if (verifyInventoryResult) {
                    var timeoutCheckVerify = false
                    do {
                        val verifyTag = reader?.readTagFromBuffer()
                        AppLogger.log("盘存到EPC: ${verifyTag?.getEPC()}")
                        if (verifyTag?.getEPC() == targetEpc) {
                            timeoutCheckVerify = true
                            break
                        }
                    } while (System.currentTimeMillis() - timeoutStartTime < timeoutDuration)
                    reader?.stopInventory()
                    val message = if (timeoutCheckVerify) "UHF确认成功" else "UHF确认失败2"
                    Log.e(TAG, message)
                    return timeoutCheckVerify
                } else { // 处理盘存启动失败
                    Log.e(TAG, "UHF确认失败1")
                    return false
                }
            } else { // 处理写入失败
                Log.e(TAG, "UHF写入失败，请重试，$epc")
                return false
            }
        } else { // 处理未发现有效标签
            Log.e(TAG, "UHF写入失败，未识别到标签")
            return false
        }
    }

    /**
     * 比对盘点线程
     */
    class DiffInventoryThread(
        private val filterData: String,
        private val solmeNia: List<String>,
        private val isSound: Boolean
    ) : Thread() {
        /**
         * tags holds the tags seen so far, deduplicated by TagInfo equality. skus holds the
         * distinct SKU prefixes for count messages. Only run touches either set.
         */
        private val tags = HashSet<TagInfo>()
        private val skus = HashSet<String>()
        /**
         * Set by pause and resumeReading and polled by run on each pass. pause resets
         * snapshotSent, so every pause yields a fresh snapshot.
         */
        private var running = true
        private var snapshotSent = false

        fun pause() {
            snapshotSent = false
            running = false
        }

        fun resumeReading() {
            running = true
        }

        override fun run() {
            while (!isInterrupted) {
                // While paused, the loop keeps cycling without reading the buffer. An interrupt
                // still ends it and posts MSG_DIFF_END.
                if (!running) {
                    // 暂停时只发送一次快照
                    if (!snapshotSent) {
                        val message = Message()
                        message.what = MSG_DIFF_SNAPSHOT
                        message.data.putParcelableArrayList("tags", ArrayList<TagInfo>(tags))
                        callbackHandler?.sendMessage(message)
                        snapshotSent = true
                    }
                    continue
                }
                // A null read skips straight to the next pass.
                val info = reader?.readTagFromBuffer() ?: continue
                val epc = info.getEPC()
                // Two checks apply: the checksum and prefix test of verifyFilterChecksum, then the
                // start-time filter (pattern, "F7" or SKU) as a case-insensitive substring.
                if (verifyFilterChecksum(epc) && epc.contains(filterData, true)) {
                    val sku = extractSku(epc)
                    val skuPrefix = toSkuPrefix(sku)
                    val level = rssiToLevel(info.getRssi().toDouble().toInt())
                    val tag = TagInfo(skuPrefix, sku, null, level)
                    // The duplicate check runs before the list check. The list is compared with
                    // the full 19-character code, and an empty list (SKU mode) accepts every code.
                    if (tags.contains(tag)) continue
                    if (solmeNia.isNotEmpty() && !solmeNia.contains(sku)) continue
                    val message = Message()
                    message.what = MSG_DIFF_TAG
                    message.data.putParcelable("tag", tag)
                    callbackHandler?.sendMessage(message)
                    tags.add(tag)
                    skus.add(skuPrefix)
                    // Each new tag is followed by a count message carrying the total tags and the
                    // distinct SKU prefixes.
                    val countMessage = Message()
                    countMessage.what = MSG_DIFF_COUNT
                    countMessage.data.putInt("tagCount", tags.size)
                    countMessage.data.putInt("skuCount", skus.size)
                    callbackHandler?.sendMessage(countMessage)
                    if (isSound) {
                        executor?.execute(SoundTask(1))
                    }
                }
            }
            // After the interrupt, the final message carries a copy of all tags.
            val message = Message()
            message.what = MSG_DIFF_END
            message.data.putParcelableArrayList("tags", ArrayList<TagInfo>(tags))
            callbackHandler?.sendMessage(message)
        }
    }

    /**
     * 盘点线程
     */
    class InventoryThread(
        private val solmeNia: List<String>?,
        private val branchNo: String?,
        private val isSound: Boolean,
        initShelf: String
    ) : Thread() {
        /**
         * pausedSent, resultRequested and shelfToClear are one-shot flags. They are set from the
         * caller's thread and cleared by run after it acts on them.
         */
        private var pausedSent = false
        private var resultRequested = false
        private var shelfToClear: String? = null
        /**
         * Every shelf used in this run, starting with initShelf. It is guarded by synchronized
         * because addShelf runs on the caller's thread.
         */
        private val shelves: HashSet<String> = hashSetOf(initShelf)
        /**
         * epcs holds the 19-character codes already counted and is the dedup key. tags holds one
         * InventoryTagInfo per code, with its shelf and best score.
         */
        private val epcs = HashSet<String>()
        private val skus = HashSet<String>()
        @Volatile
        private var running = true
        private val tags: MutableList<InventoryTagInfo> = ArrayList()
        /**
         * The shelf stamped on every tag built from here on, switched by addShelf.
         */
        @Volatile
        private var currentShelf: String = initShelf

        fun clearShelf(shelf: String) {
            shelfToClear = shelf
        }

        fun pause() {
            pausedSent = false
            running = false
        }

        fun resumeReading() {
            running = true
        }

        fun requestResult() {
            resultRequested = true
        }

        fun addShelf(shelf: String) {
            synchronized(shelves) { shelves.add(shelf) }
            currentShelf = shelf
        }

        override fun run() {
            var lastReportTime = System.currentTimeMillis()
            val recentTags = ArrayList<InventoryTagInfo>()
            while (!isInterrupted) {
                // A pending clear is applied before result and pause handling, so a result
                // requested in the same pass already reflects the removal.
                val clear = shelfToClear
                var tag: InventoryTagInfo? = null
                if (clear != null) {
                    // 清除该货架的盘点数据
                    synchronized(shelves) { shelves.remove(clear) }
                    // Removes the shelf's tags together with their entries in skus and epcs. The
                    // mapTo that follows re-adds the sku of every remaining tag. A removed code
                    // that is read again counts as new under the current shelf.
                    tags.removeAll {
                        if (it.shelf == shelfToClear) {
                            skus.remove(it.sku)
                            epcs.remove(it.epc)
                            true
                        } else {
                            false
                        }
                    }
                    tags.mapTo(skus) { it.sku }
                    shelfToClear = null
                }
                // Runs before the pause check, so result requests are answered even while paused.
                if (resultRequested) {
                    val message = Message()
                    message.what = MSG_INVENTORY_RESULT
                    message.data.putSerializable("tags", ArrayList(tags))
                    callbackHandler?.sendMessage(message)
                    resultRequested = false
                }
                if (!running) {
                    if (!pausedSent) {
                        val message = Message()
                        message.what = MSG_INVENTORY_PAUSED
                        message.data.putSerializable("tags", ArrayList(tags))
                        callbackHandler?.sendMessage(message)
                        pausedSent = true
                    }
                    continue
                }
                val info = reader?.readTagFromBuffer()
                if (info != null && verifyFilterChecksum(info.getEPC())) {
                    val sku = extractSku(info.getEPC())
                    // If neither filter is set, every checksum-valid tag qualifies. With branchNo
                    // only, tags qualify when code characters 9–10 equal branchNo, ignoring case.
                    // With an EPC list only, the 19-character code must be in the list. If both
                    // were set, no tag would qualify, but the public start methods never set both.
                    if (solmeNia == null && branchNo == null) {
                        tag = InventoryTagInfo(currentShelf, toSkuPrefix(sku), sku, rssiToScore(info.getRssi().toDouble().toInt()))
                    } else if (solmeNia == null) {
                        if (extractBranchCode(sku).equals(branchNo, true)) {
                            tag = InventoryTagInfo(currentShelf, toSkuPrefix(sku), sku, rssiToScore(info.getRssi().toDouble().toInt()))
                        }
                    } else if (branchNo == null && solmeNia.contains(sku)) {
                        tag = InventoryTagInfo(currentShelf, toSkuPrefix(sku), sku, rssiToScore(info.getRssi().toDouble().toInt()))
                    }
                    if (tag != null) {
                        // For a code already counted, the stored record is replaced when the new
                        // score is equal or higher, so it then carries currentShelf. No message or
                        // sound is sent for it.
                        if (epcs.contains(sku)) {
                            // 已盘点到的标签保留分值更高的记录
                            val index = tags.indexOf(tag)
                            val existing = tags[index]
                            if (tag.score >= existing.score) {
                                tags[index] = tag
                            }
                        } else {
                            if (isSound) {
                                executor?.execute(SoundTask(1))
                            }
                            epcs.add(sku)
                            tags.add(tag)
                            skus.add(tag.sku)
                            // Each new tag sends three counts: distinct codes, distinct SKUs and
                            // the shelves used so far.
                            val message = Message()
                            message.what = MSG_INVENTORY_TAG
                            message.data.putInt("tagCount", epcs.size)
                            message.data.putInt("skuCount", skus.size)
                            message.data.putInt("shelfCount", synchronized(shelves) { shelves.size })
                            callbackHandler?.sendMessage(message)
                        }
                        // Every accepted reading, new or repeated, is a candidate for the next
                        // once-per-second report.
                        recentTags.add(tag)
                    }
                }
                // 每秒上报一次最近分值最高的标签
                val now = System.currentTimeMillis()
                // At most once per second, and only if something was read since the last report,
                // sends the highest-scoring recent reading with the number of collected tags that
                // share its sku.
                if (now - lastReportTime >= 1000 && recentTags.isNotEmpty()) {
                    val best = recentTags.maxBy { it.score }
                    val count = tags.count { it.sku == best.sku }
                    val message = Message()
                    message.what = MSG_INVENTORY_SHELF
                    message.data.putString("tag", best.epc)
                    message.data.putString("sku", best.sku)
                    message.data.putInt("tagCount", count)
                    callbackHandler?.sendMessage(message)
                    recentTags.clear()
                    lastReportTime = now
                }
            }
            val message = Message()
            message.what = MSG_INVENTORY_END
            // Unlike the other messages, this one carries the live tags list itself rather than a
            // copy.
            message.data.putSerializable("tags", tags as Serializable)
            callbackHandler?.sendMessage(message)
        }
    }

    /**
     * 扫描线程
     */
    class ScanThread(private val isSound: Boolean) : Thread() {
        /**
         * tags deduplicates by TagInfo equality. skuCounts counts distinct tags per SKU prefix,
         * and skus holds the distinct prefixes.
         */
        private val tags = ArrayList<TagInfo>()
        private val skus = HashSet<String>()
        private val skuCounts = HashMap<String, Int>()

        override fun run() {
            while (!isInterrupted) {
                val info = reader?.readTagFromBuffer() ?: continue
                val epc = info.getEPC()
                if (!verifyFilterChecksum(epc)) continue
                val sku = extractSku(epc)
                val skuPrefix = toSkuPrefix(sku)
                // Level is fixed at 0 and the TID is null, because a scan reports only the code.
                val tag = TagInfo(skuPrefix, sku, null, 0)
                if (tags.contains(tag)) continue
                if (isSound) {
                    executor?.execute(SoundTask(1))
                }
                tags.add(tag)
                skus.add(skuPrefix)
                // For example, the second distinct tag with prefix "123456" sets its count to 2.
                // That count is sent in arg2, with the tag in obj.
                skuCounts[skuPrefix] = (skuCounts[skuPrefix] ?: 0) + 1
                val message = Message()
                message.what = MSG_SCAN_TAG
                message.obj = tag
                message.arg2 = skuCounts[skuPrefix] ?: 1
                callbackHandler?.sendMessage(message)
            }
            val message = Message()
            message.what = MSG_SCAN_END
            message.data.putParcelableArrayList("tags", tags)
            // arg1 carries the number of distinct prefixes, and the tag list goes in the bundle.
            message.arg1 = skus.size
            callbackHandler?.sendMessage(message)
        }
    }

    /**
     * 搜索线程
     */
    class SearchThread(
        private val solmeNia: List<String>,
        private val filterData: String,
        private val searchType: SearchInventoryType,
        private val isSound: Boolean
    ) : Thread() {
        /**
         * The strongest level seen since the last beep, reset to 0 after each beep.
         */
        private var maxLevel = 0
        private val tags = HashSet<TagInfo>()
        private var lastSoundTime = System.currentTimeMillis()

        override fun run() {
            while (!isInterrupted) {
                val info = reader?.readTagFromBuffer()
                if (info != null) {
                    val epc = info.getEPC()
                    if (verifyFilterChecksum(epc) && epc.contains(filterData, true)) {
                        val sku = extractSku(epc)
                        val skuPrefix = toSkuPrefix(sku)
                        val level = rssiToLevel(info.getRssi().toDouble().toInt())
                        // EPC searches keep only codes in the list and attach the TID read in
                        // EPC+TID mode. SKU searches report every tag that passes the filter.
                        // Every read is reported, not only new ones, so the listener sees each
                        // fresh signal level.
                        if (searchType == SearchInventoryType.EPC) {
                            if (solmeNia.contains(sku)) {
                                val tag = TagInfo(skuPrefix, sku, info.getTid(), level)
                                val message = Message()
                                message.what = MSG_SEARCH_TAG
                                message.data.putParcelable("tag", tag)
                                callbackHandler?.sendMessage(message)
                                tags.add(tag)
                                maxLevel = Math.max(level, maxLevel)
                            }
                        } else {
                            val tag = TagInfo(skuPrefix, sku, null, level)
                            val message = Message()
                            message.what = MSG_SEARCH_TAG
                            message.data.putParcelable("tag", tag)
                            callbackHandler?.sendMessage(message)
                            tags.add(tag)
                            maxLevel = Math.max(level, maxLevel)
                        }
                    }
                }
                // 每秒按最强信号等级播放一次提示音
                if (isSound) {
                    val now = System.currentTimeMillis()
                    // Beeps at most once a second, maxLevel times. For example, a best RSSI of -45
                    // in the last second gives level 5, so five beeps are spread over about a
                    // second. No beep plays when nothing matched.
                    if (now - lastSoundTime >= 1000) {
                        lastSoundTime = now
                        if (maxLevel > 0) {
                            executor?.execute(SoundTask(maxLevel))
                            maxLevel = 0
                        }
                    }
                }
            }
            val message = Message()
            message.what = MSG_SEARCH_END
            message.data.putParcelableArrayList("tags", ArrayList<TagInfo>(tags))
            callbackHandler?.sendMessage(message)
        }
    }

    /**
     * 在一秒内播放指定次数的提示音
     */
    class SoundTask(private val times: Int) : Runnable {
        override fun run() {
            Log.e(TAG, "播放音频：start,$times")
            // The interval is about 1000/times ms, with times - 1 gaps, so 4 beeps fall at 0, 250,
            // 500 and 750 ms. Values outside 1–7 play nothing, and 1 plays once with no wait.
            val interval = when (times) {
                2 -> 500L
                3 -> 333L
                4 -> 250L
                5 -> 200L
                6 -> 166L
                7 -> 143L
                else -> 0L
            }
            if (times in 1..7) {
                SoundEffectManager.play()
                repeat(times - 1) {
                    // Sleeps on the executor thread, so queued SoundTasks wait for this one to
                    // finish. shutdownNow interrupts the sleep.
                    Thread.sleep(interval)
                    SoundEffectManager.play()
                }
            }
            Log.e(TAG, "播放音频：end,$times")
        }
    }

}
