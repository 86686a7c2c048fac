/*
 * Runs a spoken question-and-answer loop for a step screen. When a subclass turns on isModeVoice,
 * a text-to-speech engine reads the step title, and each finished utterance opens the speech
 * recognizer, asking either for an answer or for a confirmation depending on isConfirmingStep.
 * Recognized text comes back through onActivityResult. An answer goes to voiceMessageReceived and
 * is then read back as a question. A confirmation goes to voiceConfirmMessage, which on a negative
 * reply asks for the title again. Subclasses fill in the hooks, and onDestroy releases the engine.
 */
package com.alteren.osmobile.ui.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Toast;

import com.alteren.osmobile.kernel.BasicStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class BaseStepVoiceActivity <T extends BasicStep> extends BaseStepActivity<T> implements TextToSpeech.OnInitListener  {
    /**
     * Request codes that let onActivityResult tell an answer result from a confirmation result and
     * ignore any other request.
     */
    private static final int REQ_CODE_ANSWER_STEP = 12;
    private static final int REQ_CODE_CONFIRM_STEP = 13;
    public static final int CONFIRM_STEP = 2;
    public static final int ANSWER_STEP = 1;
    /**
     * Chooses which recognizer request the utterance listener starts: set after an answer is
     * received, cleared after a negative confirmation.
     */
    private boolean isConfirmingStep = false;
    /**
     * Stays null when voice mode is off or initialization failed; textToVoice checks for null, so
     * speaking then does nothing.
     */
    private TextToSpeech textToSpeech = null;

    protected boolean isModeVoice() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SPEAK", " ON CREATE VOICE ACTIVITY");

        // The engine initializes asynchronously and reports its status through onInit, so nothing
        // can be spoken before that callback.
        if (isModeVoice()) textToSpeech = new TextToSpeech(this, this);

    }

    private void sayStepTitle() {
        textToVoice(getStepTitle());
    }


    @Override
    public void onInit(int status) {
        Log.i("SPEAK", " ON INIT" + status);

        // TextToSpeech.SUCCESS is 0 and ERROR is -1, so only a successful initialization goes on
        // to speak.
        if (status >=  TextToSpeech.SUCCESS ) {
            Log.i("SPEAK", " ON INIT " );
            sayStepTitle();
            // once an utterance finishes, listen for the user's spoken answer or confirmation
            TextToSpeechListener utteranceCompletedListener = new TextToSpeechListener() {
                @Override
                public void onDone(String messageID) {
                    // The engine calls back on its own thread; the prompt and its toast need the
                    // main thread.
                    runOnUiThread(() -> {
                        if (isConfirmingStep){
                            promptSpeechInput(REQ_CODE_CONFIRM_STEP);
                        }else {
                            promptSpeechInput(REQ_CODE_ANSWER_STEP);
                        }
                    });
                }
            };

            textToSpeech.setOnUtteranceProgressListener(utteranceCompletedListener);

        } else {
            // On failure the engine is released and nulled, which turns every later textToVoice
            // call into a no-op.
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }


    private void textToVoice(String text) {
        // A request made while something is still being spoken is dropped instead of flushing the
        // current utterance.
        if (textToSpeech != null && !textToSpeech.isSpeaking()) {
            // The speak overload that takes an utterance id exists from API 21. Older versions
            // pass the id in a parameter map. The progress listener only gets callbacks for
            // utterances that carry an id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToVoiceAPIGreater21(text);
            } else {
                textToVoiceAPIUnder20(text);
            }
        }
    }

    private void textToVoiceAPIUnder20(String text) {
        HashMap<String, String> speechParams = new HashMap<String, String>();
        // Every utterance gets the same id here; onDone ignores the id, so the loop does not
        // depend on it.
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams);
    }

    private void textToVoiceAPIGreater21(String text) {
        String utteranceId = UUID.randomUUID().toString();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }



    protected void promptSpeechInput(int requestCode) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        // The recognizer shows the activity title as its prompt, not the step title.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getTitle());

        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException a) {
            // Without a recognizer activity the loop stops here, because no result will arrive to
            // continue it.
            Toast.makeText(this,"SPEECH NOT SUPPORTED", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed recognition speaks nothing, so no further prompt follows and the
        // loop ends.
        if (resultCode == RESULT_OK && data != null) {

            String result = null;
            ArrayList<String> resultList = null;
            if (requestCode == REQ_CODE_ANSWER_STEP || requestCode==REQ_CODE_CONFIRM_STEP) {
                resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (resultList !=null && !resultList.isEmpty()){
                    // Recognizer results are ordered best match first, so only the top guess is
                    // used.
                    result = resultList.get(0);
                }else {
                    return;
                }

            }

            // For request codes other than these two, no case matches and only the superclass
            // handling runs.
            switch (requestCode) {
                case REQ_CODE_ANSWER_STEP: {
                     voiceMessageReceived(result);
                     // The flag is set before the read-back is spoken, so the onDone after it
                     // opens the confirmation prompt rather than another answer prompt.
                     isConfirmingStep = true;
                     sayConfirmData();

                    break;
                }
                case REQ_CODE_CONFIRM_STEP:{
                    voiceConfirmMessage(result);
                    break;
                }
            }

        }
    }


    private void sayConfirmData(){
        // Speaks "Você falou" followed by the subclass's confirmation text and a question mark.
        textToVoice("Voc\u00ea falou "+ getConfirmDataTextToSpeech()+"?");
    }


    /**
     * Hook for subclasses; the default empty text makes the read-back only the fixed words.
     */
    public String getConfirmDataTextToSpeech() {
        return "";
    }

    public void voiceMessageReceived(String message) {

    }

    public void voiceConfirmMessage(String message){

        // Only an exact case-insensitive "corrigir" or "não" restarts the answer. Any other reply
        // keeps the flag set and speaks nothing, which ends the loop unless a subclass overrides
        // this.
        if (message.equalsIgnoreCase("corrigir") || message.equalsIgnoreCase("n\u00e3o")) {
            isConfirmingStep = false;
            // With the flag cleared, the onDone after this utterance opens an answer prompt again.
            textToVoice("Fale novamente "+getStepTitle());
        }
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        super.onDestroy();
    }

    /**
     * A no-op listener, so the anonymous subclass in onInit only needs to override onDone.
     */
    static class TextToSpeechListener extends UtteranceProgressListener {

        @Override
        public void onDone(String utteranceId) { }

        @Override
        public void onStart(String utteranceId) { }

        @Override
        public void onError(String utteranceId) { }

    }



}
