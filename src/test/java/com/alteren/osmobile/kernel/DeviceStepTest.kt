/*
 * Drives step screens that use the phone's hardware, namely GPS, a scanner app, NFC, the camera,
 * the gallery, text recognition and background tracking, all through Robolectric shadows on tasks
 * synced by the StandInServer rule. Each test opens a task at a given step with openAt, supplies
 * the device's input through Gps.fix, activity results, NFC intents or bitmaps, and then checks
 * the task's variables or the transitions stored through RepositoryFactory. Asynchronous work is
 * awaited with ComposeTree.waitUntil, and screens that poll on a timer are moved forward with
 * ShadowSystemClock. The three shadow classes at the end let reader mode start without a callback,
 * let tags connect without a service, and record the last NDEF message written.
 */
package com.alteren.osmobile.kernel

import android.app.Activity
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import android.os.Environment
import android.provider.MediaStore
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.tech.Ndef
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Chronometer
import androidx.appcompat.widget.Toolbar
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.Gps
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepActivity
import com.alteren.osmobile.flow.camera_step.ocr_step.OcrCameraStepActivity
import com.alteren.osmobile.ui.screens.TextBoxActivity
import com.alteren.osmobile.ui.screens.AutoCheckStepService
import com.alteren.osmobile.ui.screens.ProximityStepActivity
import com.alteren.osmobile.ui.screens.DistanceStepWithoutDisplayingMapActivity
import com.alteren.osmobile.ui.screens.MilestoneActivity
import com.alteren.osmobile.ui.screens.StepDetailActivity
import com.alteren.osmobile.util.TaskExecuteUtil
import android.app.ActivityManager
import android.content.ComponentName
import java.time.Duration
import org.robolectric.shadows.ShadowSystemClock
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.BarCodeSimpleActivity
import com.alteren.osmobile.ui.screens.BarCodeAutoSkipActivity
import com.alteren.osmobile.ui.screens.CaptureLocationBackgroundActivity
import com.alteren.osmobile.ui.screens.BaseStepActivity
import com.alteren.osmobile.ui.screens.InspectionMapStepActivity
import com.alteren.osmobile.ui.screens.CaptureLocationServiceActivity
import com.alteren.osmobile.util.BarCodeAppUtil
import com.alteren.osmobile.ui.screens.LocationQuestionActivity
import com.alteren.osmobile.ui.screens.NFCActivity
import com.alteren.osmobile.ui.screens.NFCDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast
import kotlin.random.Random

/** Step screens that use the phone's devices, on this machine's stand-ins for them. */
@RunWith(RobolectricTestRunner::class)
class DeviceStepTest {

    /**
     * Each test gets its synced menu from this rule through syncedMenu.
     */
    @get:Rule
    val standIn = StandInServer()
    /**
     * Tests switch the GPS provider on or off through this manager's shadow before opening the
     * menu, so each screen starts in a known state.
     */
    private val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    @Test
    fun locationStepAsksForGpsThenStoresTheFixInItsVariable() {
        // With GPS off before the screen opens, it starts in its no-GPS layout.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1000, 3, CaptureLocationServiceActivity::class.java)

        // without GPS the button opens the location settings, and coming back starts the capture
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_no_gps_body).visibility)
        // With GPS off, the fab starts the location settings for a result instead of capturing a
        // position.
        screen.findViewById<View>(R.id.fab).performClick()
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        // GPS is switched on before the result is delivered, because the screen checks the
        // provider again when it returns.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_main_body).visibility)

        // The fix has to arrive before the fab confirms; the wait is for the GPS-ok layout to
        // become visible.
        Gps.fix(-23.5614, -46.6559)
        ComposeTree.waitUntil(5) { screen.findViewById<View>(R.id.layout_gps_ok).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.fab).performClick()

        val task = RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(1000)
        // The value is stored as "[lt:<latitude> lg:<longitude>]".
        assertEquals("[lt:-23.5614 lg:-46.6559]", task.getVariableValue("install_position"))
        // A transition from step 3 to step 4 shows that the step both recorded its value and moved
        // on.
        assertTrue(RepositoryFactory.getInstance().createTransitionRepository().retrieveAllTransitionsByTask(1000)
            .any { it.stepNumber == 3 && it.nextStepNumber == 4 })
    }

    @Test
    fun locationStepWithoutAFixForAMinuteAsksAndGoesOnWithoutALocation() {
        // GPS is on, but no fix is ever supplied, so only the timer can move the step on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1000, 3, CaptureLocationServiceActivity::class.java)

        // Robolectric's Chronometer posts no ticks: the test dates its start a minute back and ticks it
        val chronometer = screen.findViewById<Chronometer>(R.id.chronometer)
        // With the base 60 000 ms before now, the tick listener sees one full minute elapsed, the
        // wait that the test's name describes.
        chronometer.base = SystemClock.elapsedRealtime() - 60_000
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        // The question is started for a result; Robolectric does not link separately built
        // activities, so the test shows it and passes its result code back by hand.
        val asked = shadowOf(screen).nextStartedActivityForResult
        val question = ComposeTree.show(LocationQuestionActivity::class.java, asked.intent)
        val actions = question.findViewById<Toolbar>(R.id.toolbar).menu
        // The first toolbar action is chosen; the stored value below shows that this action goes
        // on without a location.
        actions.performIdentifierAction(actions.getItem(0).itemId, 0)
        shadowOf(screen).receiveResult(asked.intent, shadowOf(question).resultCode, null)

        val task = RepositoryFactory.getInstance().createTaskRepository().findTaskByTaskNumber(1000)
        // Dashes take the place of both coordinates when no fix was taken.
        assertEquals("[lt:-- lg:--]", task.getVariableValue("install_position"))
    }

    @Test
    fun barcodeStepTakesTheScannedCodeThenATypedOneAndOffersAScannerWhenNoneIsInstalled() {
        val menu = standIn.syncedMenu()
        // the step opens the scanner app at once
        var screen = openAt(menu, 1000, 4, BarCodeSimpleActivity::class.java)
        // The scanner is started for a result as soon as the step opens, with no tap needed.
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(BarCodeAppUtil.BAR_CODE_APP_URI, scan.intent.action)
        // The scanned code is read from the SCAN_RESULT extra of the returned intent.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "SN-4471"))
        // The check is startsWith because the label may show more than the code itself.
        ComposeTree.waitUntil { screen.findViewById<TextView>(R.id.textViewCodeBar).text.startsWith("SN-4471") }
        screen.findViewById<View>(R.id.fab).performClick()
        assertEquals("SN-4471", tasks().findTaskByTaskNumber(1000).getVariableValue("equipment_serial"))

        // without a scanner app installed, the camera button offers one; a typed code goes too
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        screen = openAt(menu, 1000, 4, BarCodeSimpleActivity::class.java)
        // Without a scanner, opening the step shows this error dialog, which the test reads
        // through the platform's message id.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_missing_bar_code_apk),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // A code typed into the field and confirmed with button_ok is stored under the same
        // variable as a scanned one.
        screen.findViewById<EditText>(R.id.edit_codigo_barras).setText("SN-9000")
        screen.findViewById<View>(R.id.button_ok).performClick()
        assertEquals("SN-9000", tasks().findTaskByTaskNumber(1000).getVariableValue("equipment_serial"))
    }

    @Test
    fun aHiddenLocationStepAndAnAutoSkipScanRunWithoutATap() {
        // GPS is on; this screen takes its position without any tap once a fix arrives.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        // the delivery's position is taken in the background as soon as there is a fix
        val position = openAt(menu, 1005, 11, CaptureLocationBackgroundActivity::class.java)
        Gps.fix(-23.5870, -46.6820)
        // next waits for the following screen, which opens only after the background capture has
        // stored its position.
        val scanner = next(position, BarCodeAutoSkipActivity::class.java)
        // Trailing zeros are dropped in the stored value: -23.5870 becomes -23.587.
        assertEquals("[lt:-23.587 lg:-46.682]", ApplicationModel.getOsApplicationInstance().task!!.getVariableValue("delivery_position"))

        // each scan opens the scanner again; the button sends the codes read
        for (code in listOf("PKG-1", "PKG-2")) {
            // Each result triggers a new scan request, so the loop takes one pending request per
            // code.
            val scan = shadowOf(scanner).nextStartedActivityForResult
            shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
        }
        // After the two codes a third scan request is already waiting, which shows that the
        // scanner keeps reopening until the fab is pressed.
        assertEquals(BarCodeAppUtil.BAR_CODE_APP_URI, shadowOf(scanner).nextStartedActivityForResult.intent.action)
        scanner.findViewById<View>(R.id.fab).performClick()
        // Once the codes are sent, the task moves on to step 7.
        ComposeTree.waitUntil { ApplicationModel.getOsApplicationInstance().task!!.actualStepNumber == 7 }
        // each code read is stored under itself
        assertEquals(setOf("PKG-1", "PKG-2"), ApplicationModel.getOsApplicationInstance().task!!.variableMap.keys.filter { it.startsWith("PKG") }.toSet())
    }

    @Test
    @Config(shadows = [ReaderModeWithoutCallback::class])
    fun nfcStepReadsATagsTextAndIdAndSavesThemAfterConfirmation() {
        val app = RuntimeEnvironment.getApplication()
        // The NFC feature and an enabled adapter are both needed before NFCActivity offers to
        // read.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1002, 3, NFCActivity::class.java)
        screen.findViewById<View>(R.id.button_nfc).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        // The reader dialog is built directly from the recorded intent so that tag intents can be
        // delivered to it with newIntent.
        val reader = Robolectric.buildActivity(NFCDialogActivity::class.java, asked.intent).setup()

        // a tag with no text on it is refused
        val tag = ShadowNfcAdapter.createMockTag()
        // ACTION_TAG_DISCOVERED without NDEF messages gives the dialog nothing to read: it shows a
        // toast and stays open.
        reader.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        assertEquals(app.getString(R.string.unable_to_read_tag_content), ShadowToast.getTextOfLatestToast())
        assertFalse(reader.get().isFinishing)

        // A single text record is delivered, with language code en and the tag's text.
        reader.newIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(NdefRecord.createTextRecord("en", "POLE-N-12")))))
        assertTrue(reader.get().isFinishing)
        // The dialog's result code and intent are handed back to the step by hand.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(reader.get()).resultCode, shadowOf(reader.get()).resultIntent)

        // the step asks before it saves what was read
        screen.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The value is saved only after the confirmation dialog's positive button, and
        // asynchronously, so the test waits for it.
        ComposeTree.waitUntil { tasks().findTaskByTaskNumber(1002).getVariableValue("pole_tag") != null }
        val saved = tasks().findTaskByTaskNumber(1002).getVariableValue("pole_tag")
        // The saved value holds both the tag's text and its id, Base64-encoded without line
        // breaks.
        assertTrue(saved, saved.contains("POLE-N-12") && saved.contains(Base64.encodeToString(tag.id, Base64.NO_WRAP)))
    }

    @Test
    @Config(shadows = [ReaderModeWithoutCallback::class, TagConnection::class, TagWriter::class])
    fun nfcStepWritesTheSerialToATagThatTakesIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val menu = standIn.syncedMenu()
        // The extra pair presets equipment_serial, the value that the step writes to the tag.
        val screen = openAt(menu, 1000, 13, NFCActivity::class.java, "equipment_serial" to "SN-4471")
        screen.findViewById<View>(R.id.button_nfc).performClick()
        val writer = Robolectric.buildActivity(NFCDialogActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup()
        writer.newIntent(ndefTagFound(1))
        // The first tag found is refused as read-only with a toast, and no message reaches
        // TagWriter.
        assertEquals(app.getString(R.string.nfc_tag_read_only), ShadowToast.getTextOfLatestToast())
        assertEquals(null, TagWriter.written)
        writer.newIntent(ndefTagFound(2))
        // substring(3) skips the text record's status byte and its two-byte language code, leaving
        // only the written text.
        assertEquals("SN-4471", String(TagWriter.written!!.records.single().payload).substring(3))
        assertTrue(writer.get().isFinishing)
    }

    @Test
    fun photoStepCompressesTheCameraPhotoToItsLimitsAndStoresItWithTheTransition() {
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1000, 7, PhotoCameraStepActivity::class.java)
        screen.findViewById<View>(R.id.b_camera).performClick()
        ComposeTree.waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)

        // the camera app writes a 3000 x 4000 photo, far above the step's 2 MB
        val photo = Bitmap.createBitmap(3000, 4000, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        canvas.drawPaint(Paint().apply { shader = LinearGradient(0f, 0f, 3000f, 4000f, Color.BLUE, Color.YELLOW, Shader.TileMode.MIRROR) })
        val random = Random(7)
        // Setting the alpha with or Color.BLACK makes every noise pixel opaque. The 400 rows of
        // noise starting at row 1800 resist JPEG compression and push the file past 2 MB.
        photo.setPixels(IntArray(3000 * 400) { random.nextInt() or Color.BLACK }, 0, 3000, 0, 1800, 3000, 400)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The photo is written to the URI that the step passed in EXTRA_OUTPUT, as a camera app
        // would.
        screen.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        assertTrue(screen.contentResolver.openInputStream(output)!!.use { it.readBytes().size } > 2 * 1024 * 1024)
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)

        val confirm = screen.findViewById<View>(R.id.fab)
        // Compression happens off the main thread, so the fab appears only when it is done.
        ComposeTree.waitUntil(30) { confirm.visibility == View.VISIBLE }
        confirm.performClick()
        val transitions = RepositoryFactory.getInstance().createTransitionRepository()
        ComposeTree.waitUntil(60) { transitions.retrieveAllTransitionsByTask(1000).any { it.stepNumber == 7 } }
        val stored = transitions.retrieveAllTransitionsByTask(1000).single { it.stepNumber == 7 }.photoData
        assertTrue(stored.size <= 2 * 1024 * 1024)
        // inJustDecodeBounds reads only the width and height from the JPEG header, without
        // decoding any pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(stored, 0, stored.size, options)
        // The expected size is 2160 × 3840, which is not the source's 3:4 shape, so the test fixes
        // the exact output size the step produces.
        assertEquals(2160 to 3840, options.outWidth to options.outHeight)
    }

    @Test
    fun photoStepTakesAPhotoPickedFromTheGallery() {
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1002, 6, PhotoCameraStepActivity::class.java)
        screen.findViewById<View>(R.id.b_album).performClick()
        ComposeTree.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val gallery = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, gallery.action)

        // the gallery hands back a content URI of a picture it holds
        val picture = File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery.jpg")
        // An 800 × 600 JPEG is placed in the app's own pictures folder, so the FileProvider can
        // serve it.
        picture.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(screen, "com.alteren.osmobile.provider", picture)
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(uri))
        val confirm = screen.findViewById<View>(R.id.fab)
        ComposeTree.waitUntil(30) { confirm.visibility == View.VISIBLE }
        confirm.performClick()
        val transitions = RepositoryFactory.getInstance().createTransitionRepository()
        ComposeTree.waitUntil(60) { transitions.retrieveAllTransitionsByTask(1002).any { it.stepNumber == 6 } }
        val stored = transitions.retrieveAllTransitionsByTask(1002).single { it.stepNumber == 6 }.photoData
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(stored, 0, stored.size, options)
        // the standard profile keeps its exact resolution, turned to the picture's landscape
        assertEquals(1600 to 1200, options.outWidth to options.outHeight)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ocrStepReadsTheMeterFromThePhotoIntoItsVariable() {
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication())   // as ML Kit's init provider does on a device
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1003, 2, OcrCameraStepActivity::class.java)
        // Each photo is a white 1200 × 400 bitmap with black 160 px text drawn with its baseline
        // at y 260.
        val takePhoto = { text: String ->
            val photo = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            Canvas(photo).drawText(text, 100f, 260f, Paint().apply { color = Color.BLACK; textSize = 160f; isAntiAlias = true })
            cameraTakes(screen, photo, 95)
        }
        // Recognition runs asynchronously, so the check waits for the toast text instead of
        // reading the variable at once.
        val toast = { message: Int -> ComposeTree.waitUntil(60) { ShadowToast.getTextOfLatestToast() == screen.getString(message) } }

        // a photo without text is kept, but nothing is read
        takePhoto("")
        toast(R.string.ocr_no_text_found)
        val task = ApplicationModel.getOsApplicationInstance().task!!
        // With no text found the variable is the empty string, not null.
        assertEquals("", task.getVariableValue("meter_reading"))

        takePhoto("15342.7")
        toast(R.string.ocr_text_recognized)
        // The same task object is read again, which shows that recognition updates the task in
        // memory.
        assertEquals("15342.7", task.getVariableValue("meter_reading"))
        screen.findViewById<View>(R.id.fab).performClick()
        val confirmBox = next(screen, TextBoxActivity::class.java)
        val reading = confirmBox.findViewById<EditText>(R.id.edit_text)
        assertEquals("15342.7", reading.text.toString())
        // a digit past the field's nine is dropped and the amount stays as it was
        reading.setText("123456789")
        reading.append("5")
        // The nine digits are shown with one decimal place and grouping commas, so 123456789
        // becomes 12,345,678.9.
        assertEquals("12,345,678.9", reading.text.toString())
        // Leaving the step also stored its transition for step 2.
        assertTrue(RepositoryFactory.getInstance().createTransitionRepository().retrieveAllTransitionsByTask(1003).any { it.stepNumber == 2 })
    }

    @Test
    fun inspectionMapStepShowsTheElementsNearThePhoneAndTakesTheSelectedOne() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1002, 2, InspectionMapStepActivity::class.java)
        Gps.fix(-23.5615, -46.6557)
        // Map elements are found by their contentDescription, and only when they are shown.
        val shown = { id: String -> ComposeTree.views(screen.window.decorView).firstOrNull { it.contentDescription == id && it.isShown } }
        val pole = { shown("P-1001") }
        ComposeTree.waitUntil { pole() != null }
        // walked 360 m down the line, past its last pole: the first one is out of range, that one still in
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))   // the screen asks for a fix every 2 s
        Gps.fix(-23.5630, -46.6528)
        // After the move the first pole leaves the shown elements while P-1003 stays.
        ComposeTree.waitUntil { pole() == null }
        assertTrue(shown("P-1003") != null)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // Returning to the first fix, with another 2 s advanced, brings the first pole back.
        Gps.fix(-23.5615, -46.6557)
        ComposeTree.waitUntil { pole() != null }

        // nothing selected yet: the step asks for an element
        screen.onOptionsItemSelected(RoboMenuItem(BaseStepActivity.PROCEED_ACTION))
        assertEquals(screen.getString(R.string.need_a_selected_element),
            ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // Tapping the marker selects it; proceeding then stores its id in inspected_element.
        pole()!!.performClick()
        screen.onOptionsItemSelected(RoboMenuItem(BaseStepActivity.PROCEED_ACTION))
        assertEquals("P-1001", tasks().findTaskByTaskNumber(1002).getVariableValue("inspected_element"))
    }

    @Test
    fun autoCheckStepTracksThePhoneAndGoesOnOnArrival() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1000, 2, ProximityStepActivity::class.java)
        // the screen starts the tracking service, which the system then runs
        runTrackingService()
        // The distance is read from the TextView with the largest text, because it has no id to
        // look it up by.
        val distance = { ComposeTree.views(screen.window.decorView).filterIsInstance<TextView>().maxBy { it.textSize }.text.toString() }

        // about 950 m away: the distance is shown and the step waits
        Gps.fix(-23.5700, -46.6559)
        // The label shows "-" until the first fix has been handled.
        ComposeTree.waitUntil { distance() != "-" }
        // A tolerance of 10 m covers rounding of the computed distance.
        assertEquals(950.0, distance().toDouble(), 10.0)
        // at the site, but less precise than the step's 50 m: ignored
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))   // the service asks for a fix every 10 s
        Gps.fix(-23.5614, -46.6560, accuracy = 80f)
        var turns = 0
        // turns++ == 5 compares before it increments, so the condition is first true on the sixth
        // check.
        ComposeTree.waitUntil { turns++ == 5 }   // a few turns of the looper, for the fix to arrive
        assertEquals(950.0, distance().toDouble(), 10.0)
        // The imprecise fix changed neither the distance nor the step.
        assertFalse(screen.isFinishing)

        // within 150 m of the site: the route is stored and the next step opens
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        Gps.fix(-23.5620, -46.6560)
        // Once an accurate fix arrives within range, the next step opens without a tap.
        next(screen, CaptureLocationServiceActivity::class.java)
        ComposeTree.waitUntil { screen.isFinishing }
        val route = ApplicationModel.getOsApplicationInstance().task!!.getVariableValue("arrival_check")
        // The stored value is the tracked route, and it includes a locationsEncode field.
        assertTrue(route, route.contains("locationsEncode"))
    }

    @Test
    fun aDistanceCheckGoesOnOnlyOnceThePhoneIsFarEnoughFromItsTarget() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val menu = standIn.syncedMenu()
        val screen = openAt(menu, 1002, 10, DistanceStepWithoutDisplayingMapActivity::class.java)
        runTrackingService()

        // still at the pole: the step waits
        Gps.fix(-23.5615, -46.6557)
        // At the pole the distance label reads "0.0".
        ComposeTree.waitUntil { ComposeTree.views(screen.window.decorView).filterIsInstance<TextView>().any { it.text == "0.0" } }
        assertFalse(screen.isFinishing)
        // about 110 m away, more than the step's 30 m
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        Gps.fix(-23.5625, -46.6557)
        // About 110 m exceeds the step's 30 m, so the next step opens on its own.
        next(screen, MilestoneActivity::class.java)
        assertTrue(ApplicationModel.getOsApplicationInstance().task!!.getVariableValue("left_pole").contains("locationsEncode"))
    }

    @Test
    fun openingAnotherTaskWhileAnArrivalIsTrackedAsksToStopTheTracking() {
        val menu = standIn.syncedMenu()
        val tracked = tasks().findTaskByTaskNumber(1000)
        // Setting the current task to 1000 and listing AutoCheckStepService as running makes 1000
        // the task being tracked.
        ApplicationModel.getOsApplicationInstance().task = tracked
        shadowOf(menu.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(menu, AutoCheckStepService::class.java)
        }))

        // Opening task 11 while that service is listed brings up the stop question before anything
        // else.
        TaskExecuteUtil.execOs(menu, tasks().findTaskByTaskNumber(11), true)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(menu.getString(R.string.message_stop_auto_check_step), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(menu, StepDetailActivity::class.java)
        // Confirming stops the tracking service and opens task 11, which becomes the current task.
        assertEquals(AutoCheckStepService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        assertEquals(11, ApplicationModel.getOsApplicationInstance().task!!.taskNumber)
    }

    /**
     * The repository is fetched from RepositoryFactory on every call instead of being kept in a
     * field.
     */
    private fun tasks() = RepositoryFactory.getInstance().createTaskRepository()
}

/**
 * NFCActivity turns on reader mode without a callback, only to hold tags for the app while its
 * dialog reads them; Robolectric's adapter refuses a null callback, so this one hands it an empty one.
 */
@Implements(NfcAdapter::class)
class ReaderModeWithoutCallback : ShadowNfcAdapter() {
    /**
     * Only a null callback is replaced with an empty one; a given callback reaches
     * ShadowNfcAdapter unchanged.
     */
    @Implementation
    override fun enableReaderMode(activity: Activity?, callback: NfcAdapter.ReaderCallback?, flags: Int, extras: Bundle?) =
        super.enableReaderMode(activity, callback ?: NfcAdapter.ReaderCallback { }, flags, extras)
}

/** An NFC tag's connection, which Robolectric's tags have no service for: it always connects. */
@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
open class TagConnection {
    /**
     * TagWriter extends this class, so its shadow of Ndef keeps these do-nothing connect and close
     * methods.
     */
    @Implementation
    fun connect() {}
    @Implementation
    fun close() {}
}

/** Keeps what the app writes to an NDEF tag. */
@Implements(Ndef::class)
class TagWriter : TagConnection() {
    @Implementation
    fun writeNdefMessage(message: NdefMessage) {
        // Only the last message is kept; nothing here clears it, and the write test checks for
        // null before the first successful write.
        written = message
    }

    companion object {
        /**
         * Being held in the companion, the message stays readable from the test after the dialog
         * has finished.
         */
        var written: NdefMessage? = null
    }
}
