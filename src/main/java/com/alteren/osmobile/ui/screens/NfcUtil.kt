/*
 * Reads and writes NFC tags that carry a single NDEF text record, and routes tag intents to an
 * activity while it is in front. retrieveNFCMessage prefers the message the system already parsed
 * into the intent, and connects to the tag only when there is none. createNFCMessage always
 * connects: it writes to an NDEF tag or formats a formatable one. Both take the tag from the same
 * intent extra. The write outcome comes back as an enum whose values each carry a string resource
 * for the user.
 */
package com.alteren.osmobile.ui.screens

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build
import androidx.annotation.StringRes
import com.alteren.osmobile.R
import java.io.IOException

/**
 * NDEF text records on NFC tags: reading the text of a discovered tag, writing a text to it, and
 * sending tag discoveries to the screen in front.
 */
object NfcUtil {

    enum class NFCWriteResultEnum(@StringRes val message: Int) {
        SUCCESS(R.string.nfc_write_success),
        TAG_NOT_FOUND(R.string.unable_to_read_tag_content),
        READ_ONLY(R.string.nfc_tag_read_only),
        NOT_ENOUGH_SPACE(R.string.nfc_tag_not_enough_space),
        FAILURE(R.string.nfc_write_failure)
    }

    /**
     * The text of the first record of the tag's NDEF message, or "" when there is none.
     */
    fun retrieveNFCMessage(intent: Intent): String {
        @Suppress("DEPRECATION")
        val messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        // When the intent carries no parsed message, the tag is read directly, which means
        // blocking I/O on the calling thread.
        val message = messages?.firstOrNull() as? NdefMessage
            ?: readFromTag(getTag(intent))
            ?: return ""
        val record = message.records.firstOrNull() ?: return ""
        return decodeText(record.payload)
    }

    fun createNFCMessage(text: String, intent: Intent): NFCWriteResultEnum {
        val tag = getTag(intent) ?: return NFCWriteResultEnum.TAG_NOT_FOUND
        // createTextRecord builds the status byte, the language code "en" and the UTF-8 text that
        // decodeText reads back.
        val message = NdefMessage(arrayOf(NdefRecord.createTextRecord("en", text)))
        return try {
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                ndef.connect()
                try {
                    when {
                        !ndef.isWritable -> NFCWriteResultEnum.READ_ONLY
                        // Compares the tag's capacity with the whole encoded message, record
                        // headers included, not just the text.
                        ndef.maxSize < message.toByteArray().size -> NFCWriteResultEnum.NOT_ENOUGH_SPACE
                        else -> {
                            ndef.writeNdefMessage(message)
                            NFCWriteResultEnum.SUCCESS
                        }
                    }
                } finally {
                    // Runs on every branch, the early read-only and size results included, so the
                    // connection never stays open.
                    ndef.close()
                }
            } else {
                // A tag that offers neither NDEF nor NDEF formatting cannot be written.
                val formatable = NdefFormatable.get(tag) ?: return NFCWriteResultEnum.FAILURE
                formatable.connect()
                try {
                    // Formatting writes the message in the same operation, so no separate write
                    // follows.
                    formatable.format(message)
                    NFCWriteResultEnum.SUCCESS
                } finally {
                    formatable.close()
                }
            }
        } catch (e: IOException) {
            NFCWriteResultEnum.FAILURE
        } catch (e: FormatException) {
            NFCWriteResultEnum.FAILURE
        }
    }

    /**
     * Tags discovered while the activity is in front are delivered to it (onNewIntent).
     */
    fun enableNFCInForeground(adapter: NfcAdapter?, activity: Activity, screen: Class<*>) {
        val intent = Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Android 12 and later require a mutability flag; it is mutable so the system can add the
        // tag extras to the intent it delivers.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags)
        // Null filters and tech lists catch every tag; a null adapter makes this call do nothing.
        adapter?.enableForegroundDispatch(activity, pendingIntent, null, null)
    }

    fun disableNFCInForeground(adapter: NfcAdapter?, activity: Activity) {
        adapter?.disableForegroundDispatch(activity)
    }

    @Suppress("DEPRECATION")
    private fun getTag(intent: Intent): Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)

    private fun readFromTag(tag: Tag?): NdefMessage? {
        val ndef = Ndef.get(tag ?: return null) ?: return null
        return try {
            ndef.connect()
            ndef.ndefMessage
        } catch (e: Exception) {
            null
        } finally {
            // A failing close is ignored, so a message already read is still returned.
            try { ndef.close() } catch (e: IOException) { }
        }
    }

    /**
     * An NDEF text payload: a status byte (bit 7: UTF-16, bits 0-5: language code length), the
     * language code, then the text.
     */
    private fun decodeText(payload: ByteArray): String {
        if (payload.isEmpty()) return ""
        // The byte is signed, but masking with 0x80 and 0x3F still reads the intended bits.
        val status = payload[0].toInt()
        val charset = if (status and 0x80 == 0) Charsets.UTF_8 else Charsets.UTF_16
        val languageLength = status and 0x3F
        if (1 + languageLength > payload.size) return ""
        // Example: status 0x02 with a 7-byte payload skips a 2-byte language code and decodes
        // bytes 3 to 6 as UTF-8.
        return String(payload, 1 + languageLength, payload.size - 1 - languageLength, charset)
    }
}
