/*
 * Models a device's touch-gesture mapping and converts it to and from the device's byte commands
 * and a flat int array. Each of six gestures has one function per call state (answer, end call,
 * answer-and-switch, switch call), plus a stream function and a stream-command function. Reads go
 * through getTouchFunction, which sends a get command and decodes a 25- or 36-entry reply; writes
 * go through setTouchFunctions, which encodes the whole mapping with
 * createSetTouchFunctionCommand. Each per-gesture setter edits this instance, writes the full
 * mapping, reads it back and copies the device's answer in with clone. The long 36-entry layout is
 * used only when all eleven four-second and command fields are non-null.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.util.Log;
import android.util.SparseIntArray;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

/**
 * Extends Commands, whose sendCommand and byte-formatting toString helpers are used by the
 * transport and logging methods below.
 */
public class TouchFunction extends Commands {

    /**
     * Static lookup from a call function's byte value to a small index. Several values share an
     * index: ANSWER and END_CALL both map to 0, and DISABLE and NOT_AVAILABLE both map to 3.
     * SWITCH_CALL has no entry, so SparseIntArray.get without a default returns 0 for it.
     */
    public static SparseIntArray callValueToIndexMap;
    /**
     * Stream value to index lookup. The static block leaves it empty and only
     * initTouchFunctionProductId fills it, so until that call every get without a default returns
     * 0.
     */
    public static SparseIntArray streamValueToIndexMap = new SparseIntArray();
    /**
     * Command byte that starts the read request built by createGetTouchFunctionsCommand.
     */
    static byte GET_TOUCH_FUNCTIONS = 0x23;
    /**
     * Command byte that starts every write request, in both the 25- and 36-entry forms. The cast
     * is required because 0xA3 is 163, above the byte maximum of 127, so it is stored as -93.
     */
    static byte SET_TOUCH_FUNCTION = (byte) 0xA3;
    /**
     * Shared default mapping returned by getDefaultSettings. The static block sets it to the T2
     * layout and initTouchFunctionProductId may replace it. The same instance is handed out each
     * time, so a caller that changes it changes the default for everyone.
     */
    static TouchFunction defaultTouchFunctions;

    /**
     * Answer-state functions, one per gesture: single, double and triple tap, triple tap then 2 s
     * hold, 2 s hold, and 4 s hold. hold4secAnswer is null in the T2 defaults and after any short
     * 25-entry read. That null is one of the conditions that switches every encoder to the short
     * layout.
     */
    private CallFunction singleTapAnswer;
    private CallFunction doubleTapAnswer;
    private CallFunction trippleTapAnswer;
    private CallFunction trippleHold2secAnswer;
    private CallFunction hold2secAnswer;
    private CallFunction hold4secAnswer;

    /**
     * End-call-state group with the same six gestures; hold4secEndCall follows the same null rule
     * as hold4secAnswer.
     */
    private CallFunction singleTapEndCall;
    private CallFunction doubleTapEndCall;
    private CallFunction trippleTapEndCall;
    private CallFunction trippleHold2secEndCall;
    private CallFunction hold2secEndCall;
    private CallFunction hold4secEndCall;

    /**
     * Answer-and-switch-state group, same gesture order; hold4secAnswerAndSwitch exists only in
     * the long layout.
     */
    private CallFunction singleTapAnswerAndSwitch;
    private CallFunction doubleTapAnswerAndSwitch;
    private CallFunction trippleTapAnswerAndSwitch;
    private CallFunction trippleHold2secAnswerAndSwitch;
    private CallFunction hold2secAnswerAndSwitch;
    private CallFunction hold4secAnswerAndSwitch;

    /**
     * Switch-call-state group, same gesture order; hold4secSwitchCall exists only in the long
     * layout.
     */
    private CallFunction singleTapSwitchCall;
    private CallFunction doubleTapSwitchCall;
    private CallFunction trippleTapSwitchCall;
    private CallFunction trippleHold2secSwitchCall;
    private CallFunction hold2secSwitchCall;
    private CallFunction hold4secSwitchCall;

    /**
     * Stream functions per gesture. streamHold4sec exists only in the long layout, and
     * getStreamHold4sec reports NOT_AVAILABLE while it is null.
     */
    private StreamFunction streamSingleTap;
    private StreamFunction streamDoubleTap;
    private StreamFunction streamTrippleTap;
    private StreamFunction streamTrippleHold2sec;
    private StreamFunction streamHold2sec;
    private StreamFunction streamHold4sec;

    /**
     * Command-side stream functions, present only in the long layout. The setCommon methods keep
     * each one in step with its stream field, except that MUSIC_STOP is stored here as DISABLE.
     */
    private StreamFunction streamSingleTapCommand;
    private StreamFunction streamDoubleTapCommand;
    private StreamFunction streamTrippleTapCommand;
    private StreamFunction streamTrippleHold2secCommand;
    private StreamFunction streamHold2secCommand;
    private StreamFunction streamHold4secCommand;

    static {
        // Fills the call map before the defaults are built. Values that share an index collapse to
        // one choice, so the index alone cannot tell ANSWER from END_CALL.
        callValueToIndexMap = new SparseIntArray();
        callValueToIndexMap.put(TouchFunction.CallFunction.ANSWER.getValue(), 0);
        callValueToIndexMap.put(TouchFunction.CallFunction.END_CALL.getValue(), 0);
        callValueToIndexMap.put(TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue(), 1);
        callValueToIndexMap.put(TouchFunction.CallFunction.REJECT.getValue(), 2);
        // DISABLE and NOT_AVAILABLE share index 3, so a disabled value and an unrecognised one
        // land at the same index.
        callValueToIndexMap.put(TouchFunction.CallFunction.DISABLE.getValue(), 3);
        callValueToIndexMap.put(TouchFunction.CallFunction.NOT_AVAILABLE.getValue(), 3);

        // Installs the T2 defaults at class load, so getDefaultSettings returns a mapping even if
        // initTouchFunctionProductId is never called.
        defaultTouchFunctions = getDefaultSettingsT2();
    }

    /**
     * Chooses the default mapping and the stream index order for a product. Product 3 gets eight
     * stream entries, with ANC_ON_OFF_TRANSPARENCY at 6 and DISABLE at 7. Any other id gets seven
     * entries, with DISABLE at 6 and no ANC entry. PAIRING, ANC_TRANSPARENCY and NOT_AVAILABLE get
     * no entry in either branch. The map is not cleared first, so a key written by an earlier call
     * keeps its old index unless this call writes it. For example, product 3 then product 5 leaves
     * ANC_ON_OFF_TRANSPARENCY at 6 beside DISABLE at 6.
     */
    public static void initTouchFunctionProductId(int productID) {
        // product id 3 uses the T1 layout
        if (productID == 3) {
            // The T1 defaults fill all 36 fields, so writes made from them use the long layout.
            defaultTouchFunctions = getDefaultSettingsT1();

            // Indices follow insertion order, not byte values: MUSIC_PLAY_PAUSE (0x00) sits at 0
            // but MUSIC_NEXT_TRACK (0x03) sits at 1 and MUSIC_STOP (0x01) at 3.
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.getValue(), 0);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.getValue(), 1);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.getValue(), 2);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_STOP.getValue(), 3);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.getValue(), 4);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.getValue(), 5);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.ANC_ON_OFF_TRANSPARENCY.getValue(), 6);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.DISABLE.getValue(), 7);

        } else {
            // The T2 defaults leave the eleven long-layout fields null, so writes made from them
            // use the short 25-entry layout.
            defaultTouchFunctions = getDefaultSettingsT2();

            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.getValue(), 0);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.getValue(), 1);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.getValue(), 2);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.MUSIC_STOP.getValue(), 3);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.getValue(), 4);
            streamValueToIndexMap.put(TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.getValue(), 5);
            // In this layout DISABLE takes index 6, the slot that product 3 gives to
            // ANC_ON_OFF_TRANSPARENCY.
            streamValueToIndexMap.put(TouchFunction.StreamFunction.DISABLE.getValue(), 6);

        }
    }

    /**
     * Builds the 3-byte read request. In the write command the third byte carries the count of
     * function bytes that follow (25 or 36). Here no bytes follow, so it is 0.
     */
    static byte[] createGetTouchFunctionsCommand() {
        byte[] touchFuntion = new byte[]{GET_TOUCH_FUNCTIONS, 0, 0,};
        return touchFuntion;
    }
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (!(object instanceof TouchFunction)) return false;
        TouchFunction original = this;
        TouchFunction compare = (TouchFunction) object;


        // Base fields are compared unconditionally; the first mismatch returns false at once.
        if (original.singleTapAnswer.getValue() != compare.singleTapAnswer.getValue())
            return false;
        if (original.doubleTapAnswer.getValue() != compare.doubleTapAnswer.getValue())
            return false;
        if (original.trippleTapAnswer.getValue() != compare.trippleTapAnswer.getValue())
            return false;
        if (original.trippleHold2secAnswer.getValue() != compare.trippleHold2secAnswer.getValue())
            return false;
        if (original.hold2secAnswer.getValue() != compare.hold2secAnswer.getValue())
            return false;
        // Pattern for every 4 s and command field: skip the pair unless both are present. For
        // example, a T2 default (null) against a T1 default (DISABLE) passes this check.
        if (original.hold4secAnswer != null && compare.hold4secAnswer != null) {
            if (original.hold4secAnswer.getValue() != compare.hold4secAnswer.getValue())
                return false;
        }

        if (original.singleTapEndCall.getValue() != compare.singleTapEndCall.getValue())
            return false;
        if (original.doubleTapEndCall.getValue() != compare.doubleTapEndCall.getValue())
            return false;
        if (original.trippleTapEndCall.getValue() != compare.trippleTapEndCall.getValue())
            return false;
        if (original.trippleHold2secEndCall.getValue() != compare.trippleHold2secEndCall.getValue())
            return false;
        if (original.hold2secEndCall.getValue() != compare.hold2secEndCall.getValue())
            return false;
        if (original.hold4secEndCall != null && compare.hold4secEndCall != null) {
            if (original.hold4secEndCall.getValue() != compare.hold4secEndCall.getValue())
                return false;
        }

        if (original.singleTapAnswerAndSwitch.getValue() != compare.singleTapAnswerAndSwitch.getValue())
            return false;
        if (original.doubleTapAnswerAndSwitch.getValue() != compare.doubleTapAnswerAndSwitch.getValue())
            return false;
        if (original.trippleTapAnswerAndSwitch.getValue() != compare.trippleTapAnswerAndSwitch.getValue())
            return false;
        if (original.trippleHold2secAnswerAndSwitch.getValue() != compare.trippleHold2secAnswerAndSwitch.getValue())
            return false;
        if (original.hold2secAnswerAndSwitch.getValue() != compare.hold2secAnswerAndSwitch.getValue())
            return false;
        if (original.hold4secAnswerAndSwitch != null && compare.hold4secAnswerAndSwitch != null) {
            if (original.hold4secAnswerAndSwitch.getValue() != compare.hold4secAnswerAndSwitch.getValue())
                return false;
        }

        if (original.singleTapSwitchCall.getValue() != compare.singleTapSwitchCall.getValue())
            return false;
        if (original.doubleTapSwitchCall.getValue() != compare.doubleTapSwitchCall.getValue())
            return false;
        if (original.trippleTapSwitchCall.getValue() != compare.trippleTapSwitchCall.getValue())
            return false;
        if (original.trippleHold2secSwitchCall.getValue() != compare.trippleHold2secSwitchCall.getValue())
            return false;
        if (original.hold2secSwitchCall.getValue() != compare.hold2secSwitchCall.getValue())
            return false;
        if (original.hold4secSwitchCall != null && compare.hold4secSwitchCall != null) {
            if (original.hold4secSwitchCall.getValue() != compare.hold4secSwitchCall.getValue())
                return false;
        }

        // Stream fields are compared the same way: five always, and streamHold4sec only when both
        // sides have it.
        if (original.streamSingleTap.getValue() != compare.streamSingleTap.getValue())
            return false;
        if (original.streamDoubleTap.getValue() != compare.streamDoubleTap.getValue())
            return false;
        if (original.streamTrippleTap.getValue() != compare.streamTrippleTap.getValue())
            return false;
        if (original.streamTrippleHold2sec.getValue() != compare.streamTrippleHold2sec.getValue())
            return false;
        if (original.streamHold2sec.getValue() != compare.streamHold2sec.getValue())
            return false;
        if (original.streamHold4sec != null && compare.streamHold4sec != null) {
            if (original.streamHold4sec.getValue() != compare.streamHold4sec.getValue())
                return false;
        }

        // Command fields follow the same skip-when-absent rule, so they never make a short
        // instance unequal to any other.
        if (original.streamSingleTapCommand != null && compare.streamSingleTapCommand != null) {
            if (original.streamSingleTapCommand.getValue() != compare.streamSingleTapCommand.getValue())
                return false;
        }

        if (original.streamDoubleTapCommand != null && compare.streamDoubleTapCommand != null) {
            if (original.streamDoubleTapCommand.getValue() != compare.streamDoubleTapCommand.getValue())
                return false;
        }

        if (original.streamTrippleTapCommand != null && compare.streamTrippleTapCommand != null) {
            if (original.streamTrippleTapCommand.getValue() != compare.streamTrippleTapCommand.getValue())
                return false;
        }

        if (original.streamTrippleHold2secCommand != null && compare.streamTrippleHold2secCommand != null) {
            if (original.streamTrippleHold2secCommand.getValue() != compare.streamTrippleHold2secCommand.getValue())
                return false;
        }

        if (original.streamHold2secCommand != null && compare.streamHold2secCommand != null) {
            if (original.streamHold2secCommand.getValue() != compare.streamHold2secCommand.getValue())
                return false;
        }

        if (original.streamHold4secCommand != null && compare.streamHold4secCommand != null) {
            if (original.streamHold4secCommand.getValue() != compare.streamHold4secCommand.getValue())
                return false;
        }

        // Reached only when no compared pair differs.
        return true;
    }

    /**
     * Returns the shared instance, not a copy; callers that need to change it should build their
     * own with getDefaultSettingsT1 or getDefaultSettingsT2.
     */
    public static TouchFunction getDefaultSettings() {
        return defaultTouchFunctions;
    }

    /**
     * Builds the default mapping for products other than 3. It leaves the four hold4sec call
     * fields, streamHold4sec and all six command fields null. createSetTouchFunctionCommand and
     * toIntegerArray pick the short form when any of those is null, so this default always encodes
     * as 25 entries. Each call returns a fresh instance.
     */
    public static TouchFunction getDefaultSettingsT2() {

        TouchFunction defaultTouchFunctions = new TouchFunction();
        // Answer state: a single tap answers and a 2 s hold rejects; the other gestures are
        // DISABLE.
        defaultTouchFunctions.singleTapAnswer = CallFunction.ANSWER;
        defaultTouchFunctions.doubleTapAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.trippleTapAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secAnswer = CallFunction.REJECT;

        defaultTouchFunctions.singleTapEndCall = CallFunction.END_CALL;
        defaultTouchFunctions.doubleTapEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleTapEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secEndCall = CallFunction.DISABLE;

        defaultTouchFunctions.singleTapAnswerAndSwitch = CallFunction.DISABLE;
        // A double tap answers-and-switches in that state and switches in the switch-call state. A
        // 2 s hold rejects in the answer-and-switch state and ends the call in the switch-call
        // state.
        defaultTouchFunctions.doubleTapAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
        defaultTouchFunctions.trippleTapAnswerAndSwitch = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secAnswerAndSwitch = CallFunction.REJECT;

        defaultTouchFunctions.singleTapSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.doubleTapSwitchCall = CallFunction.SWITCH_CALL;
        defaultTouchFunctions.trippleTapSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secSwitchCall = CallFunction.END_CALL;

        defaultTouchFunctions.streamSingleTap = StreamFunction.MUSIC_PLAY_PAUSE;
        defaultTouchFunctions.streamDoubleTap = StreamFunction.MUSIC_NEXT_TRACK;
        defaultTouchFunctions.streamTrippleTap = StreamFunction.MUSIC_PREVIOUS_TRACK;
        defaultTouchFunctions.streamTrippleHold2sec = StreamFunction.ENABLE_DISABLE_GAMING_MODE;
        // Differs from T1 here: the 2 s hold toggles the voice assistant instead of ANC.
        defaultTouchFunctions.streamHold2sec = StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT;

        return defaultTouchFunctions;
    }

    /**
     * Builds the long-layout default. It keeps the same call mapping as T2 and adds DISABLE for
     * each 4 s call field. In the stream group the 2 s hold uses ANC_ON_OFF_TRANSPARENCY and the 4
     * s hold uses PAIRING. With all eleven long fields set, it encodes as 36 entries.
     */
    public static TouchFunction getDefaultSettingsT1() {

        TouchFunction defaultTouchFunctions = new TouchFunction();
        defaultTouchFunctions.singleTapAnswer = CallFunction.ANSWER;
        defaultTouchFunctions.doubleTapAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.trippleTapAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secAnswer = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secAnswer = CallFunction.REJECT;
        // The first of the eleven fields whose presence lets the long layout be chosen.
        defaultTouchFunctions.hold4secAnswer = CallFunction.DISABLE;

        defaultTouchFunctions.singleTapEndCall = CallFunction.END_CALL;
        defaultTouchFunctions.doubleTapEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleTapEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secEndCall = CallFunction.DISABLE;
        defaultTouchFunctions.hold4secEndCall = CallFunction.DISABLE;

        defaultTouchFunctions.singleTapAnswerAndSwitch = CallFunction.DISABLE;
        defaultTouchFunctions.doubleTapAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
        defaultTouchFunctions.trippleTapAnswerAndSwitch = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secAnswerAndSwitch = CallFunction.REJECT;
        defaultTouchFunctions.hold4secAnswerAndSwitch = CallFunction.DISABLE;

        defaultTouchFunctions.singleTapSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.doubleTapSwitchCall = CallFunction.SWITCH_CALL;
        defaultTouchFunctions.trippleTapSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.trippleHold2secSwitchCall = CallFunction.DISABLE;
        defaultTouchFunctions.hold2secSwitchCall = CallFunction.END_CALL;
        defaultTouchFunctions.hold4secSwitchCall = CallFunction.DISABLE;

        defaultTouchFunctions.streamSingleTap = StreamFunction.MUSIC_PLAY_PAUSE;
        defaultTouchFunctions.streamDoubleTap = StreamFunction.MUSIC_NEXT_TRACK;
        defaultTouchFunctions.streamTrippleTap = StreamFunction.MUSIC_PREVIOUS_TRACK;
        defaultTouchFunctions.streamTrippleHold2sec = StreamFunction.ENABLE_DISABLE_GAMING_MODE;
        defaultTouchFunctions.streamHold2sec = StreamFunction.ANC_ON_OFF_TRANSPARENCY;
        // PAIRING appears only here and in streamHold4secCommand. It has no entry in
        // streamValueToIndexMap for either product.
        defaultTouchFunctions.streamHold4sec = StreamFunction.PAIRING;

        // Command defaults mirror the stream defaults, except double and triple tap: these are
        // DISABLE here, while the stream fields use next and previous track.
        defaultTouchFunctions.streamSingleTapCommand = StreamFunction.MUSIC_PLAY_PAUSE;
        defaultTouchFunctions.streamDoubleTapCommand = StreamFunction.DISABLE;
        defaultTouchFunctions.streamTrippleTapCommand = StreamFunction.DISABLE;
        defaultTouchFunctions.streamTrippleHold2secCommand = StreamFunction.ENABLE_DISABLE_GAMING_MODE;
        defaultTouchFunctions.streamHold2secCommand = StreamFunction.ANC_ON_OFF_TRANSPARENCY;
        defaultTouchFunctions.streamHold4secCommand = StreamFunction.PAIRING;

        return defaultTouchFunctions;
    }

    /**
     * Encodes a whole mapping as a write command. Either form is a 3-byte header, then the
     * function bytes in the order call states, streams, stream commands. The 25 short-layout
     * fields must be non-null, or getValue throws before anything is returned.
     */
    static byte[] createSetTouchFunctionCommand(TouchFunction touchFunctions) {
        byte[] touchFuntion;
        // A single null among the eleven long-layout fields chooses the short form, and any of
        // those fields that are set are left out. For example, a T2 default after
        // setCommonHold4Sec has streamHold4sec and streamHold4secCommand set but the other
        // commands null, so it still encodes as 25 entries.
        if (touchFunctions.streamSingleTapCommand == null || touchFunctions.hold4secAnswer == null || touchFunctions.streamDoubleTapCommand == null || touchFunctions.streamTrippleTapCommand == null || touchFunctions.streamTrippleHold2secCommand == null || touchFunctions.streamHold2secCommand == null || touchFunctions.streamHold4secCommand == null || touchFunctions.hold4secEndCall == null || touchFunctions.hold4secAnswerAndSwitch == null || touchFunctions.hold4secSwitchCall == null || touchFunctions.streamHold4sec == null) {
            // Short layout: three header bytes and 25 function bytes, 28 bytes in all. Entries run
            // per call state (answer, end call, answer-and-switch, switch call), each in gesture
            // order single, double, triple, triple-hold, hold-2s, then the five stream gestures.
            // The third header byte is 25 here and 36 in the long form.
            touchFuntion = new byte[]{
                    SET_TOUCH_FUNCTION, 0, 25,
                    touchFunctions.singleTapAnswer.getValue(),
                    touchFunctions.doubleTapAnswer.getValue(),
                    touchFunctions.trippleTapAnswer.getValue(),
                    touchFunctions.trippleHold2secAnswer.getValue(),
                    touchFunctions.hold2secAnswer.getValue(),

                    touchFunctions.singleTapEndCall.getValue(),
                    touchFunctions.doubleTapEndCall.getValue(),
                    touchFunctions.trippleTapEndCall.getValue(),
                    touchFunctions.trippleHold2secEndCall.getValue(),
                    touchFunctions.hold2secEndCall.getValue(),

                    touchFunctions.singleTapAnswerAndSwitch.getValue(),
                    touchFunctions.doubleTapAnswerAndSwitch.getValue(),
                    touchFunctions.trippleTapAnswerAndSwitch.getValue(),
                    touchFunctions.trippleHold2secAnswerAndSwitch.getValue(),
                    touchFunctions.hold2secAnswerAndSwitch.getValue(),

                    touchFunctions.singleTapSwitchCall.getValue(),
                    touchFunctions.doubleTapSwitchCall.getValue(),
                    touchFunctions.trippleTapSwitchCall.getValue(),
                    touchFunctions.trippleHold2secSwitchCall.getValue(),
                    touchFunctions.hold2secSwitchCall.getValue(),

                    touchFunctions.streamSingleTap.getValue(),
                    touchFunctions.streamDoubleTap.getValue(),
                    touchFunctions.streamTrippleTap.getValue(),
                    touchFunctions.streamTrippleHold2sec.getValue(),
                    touchFunctions.streamHold2sec.getValue(),};
        } else {
            // Long layout: 3 header bytes and 36 function bytes, 39 in all. Each call state has
            // six entries ending with the 4 s hold. Call bytes sit at offsets 3 to 26, stream
            // bytes at 27 to 32 and command bytes at 33 to 38.
            touchFuntion = new byte[]{
                    SET_TOUCH_FUNCTION, 0, 36,

                    touchFunctions.singleTapAnswer.getValue(),
                    touchFunctions.doubleTapAnswer.getValue(),
                    touchFunctions.trippleTapAnswer.getValue(),
                    touchFunctions.trippleHold2secAnswer.getValue(),
                    touchFunctions.hold2secAnswer.getValue(),
                    touchFunctions.hold4secAnswer.getValue(),

                    touchFunctions.singleTapEndCall.getValue(),
                    touchFunctions.doubleTapEndCall.getValue(),
                    touchFunctions.trippleTapEndCall.getValue(),
                    touchFunctions.trippleHold2secEndCall.getValue(),
                    touchFunctions.hold2secEndCall.getValue(),
                    touchFunctions.hold4secEndCall.getValue(),

                    touchFunctions.singleTapAnswerAndSwitch.getValue(),
                    touchFunctions.doubleTapAnswerAndSwitch.getValue(),
                    touchFunctions.trippleTapAnswerAndSwitch.getValue(),
                    touchFunctions.trippleHold2secAnswerAndSwitch.getValue(),
                    touchFunctions.hold2secAnswerAndSwitch.getValue(),
                    touchFunctions.hold4secAnswerAndSwitch.getValue(),

                    touchFunctions.singleTapSwitchCall.getValue(),
                    touchFunctions.doubleTapSwitchCall.getValue(),
                    touchFunctions.trippleTapSwitchCall.getValue(),
                    touchFunctions.trippleHold2secSwitchCall.getValue(),
                    touchFunctions.hold2secSwitchCall.getValue(),
                    touchFunctions.hold4secSwitchCall.getValue(),

                    touchFunctions.streamSingleTap.getValue(),
                    touchFunctions.streamDoubleTap.getValue(),
                    touchFunctions.streamTrippleTap.getValue(),
                    touchFunctions.streamTrippleHold2sec.getValue(),
                    touchFunctions.streamHold2sec.getValue(),
                    touchFunctions.streamHold4sec.getValue(),

                    touchFunctions.streamSingleTapCommand.getValue(),
                    touchFunctions.streamDoubleTapCommand.getValue(),
                    touchFunctions.streamTrippleTapCommand.getValue(),
                    touchFunctions.streamTrippleHold2secCommand.getValue(),
                    touchFunctions.streamHold2secCommand.getValue(),
                    touchFunctions.streamHold4secCommand.getValue(),
            };
        }
        return touchFuntion;
    }

    /**
     * Reads the current mapping from the device. It sends the 3-byte read request and decodes the
     * reply by its third byte: 25 means the short layout and 36 the long one, with function bytes
     * starting at offset 3 in both. Each byte goes through getByValue, so an unknown byte becomes
     * NOT_AVAILABLE rather than failing. BleDeviceTimeoutException and InterruptedException from
     * sendCommand pass through to the caller.
     */
    public static TouchFunction getTouchFunction(String macAddress, RazerBleAdapter bleGattInterface) throws BleDeviceTimeoutException, InterruptedException {
        TouchFunction touchFunctions = new TouchFunction();
        byte[] rsp = sendCommand(macAddress, bleGattInterface, createGetTouchFunctionsCommand());

        // Short reply: the fields occupy rsp[3] to rsp[27], 28 bytes in all. The eleven
        // long-layout fields stay null, so a later write from this instance is short as well.
        if (rsp[2] == 25) {
            touchFunctions.singleTapAnswer = CallFunction.getByValue(rsp[3]);
            touchFunctions.doubleTapAnswer = CallFunction.getByValue(rsp[4]);
            touchFunctions.trippleTapAnswer = CallFunction.getByValue(rsp[5]);
            touchFunctions.trippleHold2secAnswer = CallFunction.getByValue(rsp[6]);
            touchFunctions.hold2secAnswer = CallFunction.getByValue(rsp[7]);
            touchFunctions.singleTapEndCall = CallFunction.getByValue(rsp[8]);
            touchFunctions.doubleTapEndCall = CallFunction.getByValue(rsp[9]);
            touchFunctions.trippleTapEndCall = CallFunction.getByValue(rsp[10]);
            touchFunctions.trippleHold2secEndCall = CallFunction.getByValue(rsp[11]);
            touchFunctions.hold2secEndCall = CallFunction.getByValue(rsp[12]);
            touchFunctions.singleTapAnswerAndSwitch = CallFunction.getByValue(rsp[13]);
            touchFunctions.doubleTapAnswerAndSwitch = CallFunction.getByValue(rsp[14]);
            touchFunctions.trippleTapAnswerAndSwitch = CallFunction.getByValue(rsp[15]);
            touchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.getByValue(rsp[16]);
            touchFunctions.hold2secAnswerAndSwitch = CallFunction.getByValue(rsp[17]);
            touchFunctions.singleTapSwitchCall = CallFunction.getByValue(rsp[18]);
            touchFunctions.doubleTapSwitchCall = CallFunction.getByValue(rsp[19]);
            touchFunctions.trippleTapSwitchCall = CallFunction.getByValue(rsp[20]);
            touchFunctions.trippleHold2secSwitchCall = CallFunction.getByValue(rsp[21]);
            touchFunctions.hold2secSwitchCall = CallFunction.getByValue(rsp[22]);
            // Stream bytes follow the twenty call bytes, starting at rsp[23].
            touchFunctions.streamSingleTap = StreamFunction.getByValue(rsp[23]);
            touchFunctions.streamDoubleTap = StreamFunction.getByValue(rsp[24]);
            touchFunctions.streamTrippleTap = StreamFunction.getByValue(rsp[25]);
            touchFunctions.streamTrippleHold2sec = StreamFunction.getByValue(rsp[26]);
            touchFunctions.streamHold2sec = StreamFunction.getByValue(rsp[27]);
        } else if (rsp[2] == 36) {
            touchFunctions.singleTapAnswer = CallFunction.getByValue(rsp[3]);
            touchFunctions.doubleTapAnswer = CallFunction.getByValue(rsp[4]);
            touchFunctions.trippleTapAnswer = CallFunction.getByValue(rsp[5]);
            touchFunctions.trippleHold2secAnswer = CallFunction.getByValue(rsp[6]);
            touchFunctions.hold2secAnswer = CallFunction.getByValue(rsp[7]);
            touchFunctions.hold4secAnswer = CallFunction.getByValue(rsp[8]);
            touchFunctions.singleTapEndCall = CallFunction.getByValue(rsp[9]);
            touchFunctions.doubleTapEndCall = CallFunction.getByValue(rsp[10]);
            touchFunctions.trippleTapEndCall = CallFunction.getByValue(rsp[11]);
            touchFunctions.trippleHold2secEndCall = CallFunction.getByValue(rsp[12]);
            touchFunctions.hold2secEndCall = CallFunction.getByValue(rsp[13]);
            touchFunctions.hold4secEndCall = CallFunction.getByValue(rsp[14]);
            touchFunctions.singleTapAnswerAndSwitch = CallFunction.getByValue(rsp[15]);
            touchFunctions.doubleTapAnswerAndSwitch = CallFunction.getByValue(rsp[16]);
            touchFunctions.trippleTapAnswerAndSwitch = CallFunction.getByValue(rsp[17]);
            touchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.getByValue(rsp[18]);
            touchFunctions.hold2secAnswerAndSwitch = CallFunction.getByValue(rsp[19]);
            touchFunctions.hold4secAnswerAndSwitch = CallFunction.getByValue(rsp[20]);
            touchFunctions.singleTapSwitchCall = CallFunction.getByValue(rsp[21]);
            touchFunctions.doubleTapSwitchCall = CallFunction.getByValue(rsp[22]);
            touchFunctions.trippleTapSwitchCall = CallFunction.getByValue(rsp[23]);
            touchFunctions.trippleHold2secSwitchCall = CallFunction.getByValue(rsp[24]);
            touchFunctions.hold2secSwitchCall = CallFunction.getByValue(rsp[25]);
            touchFunctions.hold4secSwitchCall = CallFunction.getByValue(rsp[26]);
            // The stream group starts at rsp[27] here because each call state now has six entries,
            // 24 call bytes in all.
            touchFunctions.streamSingleTap = StreamFunction.getByValue(rsp[27]);
            touchFunctions.streamDoubleTap = StreamFunction.getByValue(rsp[28]);
            touchFunctions.streamTrippleTap = StreamFunction.getByValue(rsp[29]);
            touchFunctions.streamTrippleHold2sec = StreamFunction.getByValue(rsp[30]);
            touchFunctions.streamHold2sec = StreamFunction.getByValue(rsp[31]);
            touchFunctions.streamHold4sec = StreamFunction.getByValue(rsp[32]);
            // Command bytes fill rsp[33] to rsp[38], the last six of the long reply.
            touchFunctions.streamSingleTapCommand = StreamFunction.getByValue(rsp[33]);
            touchFunctions.streamDoubleTapCommand = StreamFunction.getByValue(rsp[34]);
            touchFunctions.streamTrippleTapCommand = StreamFunction.getByValue(rsp[35]);
            touchFunctions.streamTrippleHold2secCommand = StreamFunction.getByValue(rsp[36]);
            touchFunctions.streamHold2secCommand = StreamFunction.getByValue(rsp[37]);
            touchFunctions.streamHold4secCommand = StreamFunction.getByValue(rsp[38]);

        }
        return touchFunctions;
    }

    /**
     * Null-tolerant wrapper around toIntegerArray. A null argument returns null. Any exception,
     * such as one from a null short-layout field, is printed and also yields null.
     */
    public static int[] toIntArray(TouchFunction touchFunction) {
        try {
            if (touchFunction != null) {

                return touchFunction.toIntegerArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Flattens the mapping to ints in the same order as the write command minus its 3-byte header,
     * so array index i equals command offset i + 3. Values keep the byte sign: DISABLE (0xFE) is
     * stored as -2 and NOT_AVAILABLE as -1, because getValue returns a signed byte widened to int.
     */
    public int[] toIntegerArray() {

        int elementCount;
        // The same null test as createSetTouchFunctionCommand picks 25 or 36 entries, and
        // createByInt later reads the result back by that length. The test is repeated for the
        // fill branch, so both copies must stay identical to keep the array size and the fill in
        // agreement.
        if (hold4secAnswer == null || streamSingleTapCommand == null || streamDoubleTapCommand == null || streamTrippleTapCommand == null || streamTrippleHold2secCommand == null || streamHold2secCommand == null || streamHold4secCommand == null || hold4secEndCall == null || hold4secAnswerAndSwitch == null || hold4secSwitchCall == null || streamHold4sec == null) {
            elementCount = 25;
        } else {
            elementCount = 36;
        }

        int[] array = new int[elementCount];

        if (hold4secAnswer == null || streamSingleTapCommand == null || streamDoubleTapCommand == null || streamTrippleTapCommand == null || streamTrippleHold2secCommand == null || streamHold2secCommand == null || streamHold4secCommand == null || hold4secEndCall == null || hold4secAnswerAndSwitch == null || hold4secSwitchCall == null || streamHold4sec == null) {
            // Short order: indices 0 to 4 answer, 5 to 9 end call, 10 to 14 answer-and-switch, 15
            // to 19 switch call, 20 to 24 stream.
            array[0] = singleTapAnswer.getValue();
            array[1] = doubleTapAnswer.getValue();
            array[2] = trippleTapAnswer.getValue();
            array[3] = trippleHold2secAnswer.getValue();
            array[4] = hold2secAnswer.getValue();

            array[5] = singleTapEndCall.getValue();
            array[6] = doubleTapEndCall.getValue();
            array[7] = trippleTapEndCall.getValue();
            array[8] = trippleHold2secEndCall.getValue();
            array[9] = hold2secEndCall.getValue();

            array[10] = singleTapAnswerAndSwitch.getValue();
            array[11] = doubleTapAnswerAndSwitch.getValue();
            array[12] = trippleTapAnswerAndSwitch.getValue();
            array[13] = trippleHold2secAnswerAndSwitch.getValue();
            array[14] = hold2secAnswerAndSwitch.getValue();

            array[15] = singleTapSwitchCall.getValue();
            array[16] = doubleTapSwitchCall.getValue();
            array[17] = trippleTapSwitchCall.getValue();
            array[18] = trippleHold2secSwitchCall.getValue();
            array[19] = hold2secSwitchCall.getValue();

            array[20] = streamSingleTap.getValue();
            array[21] = streamDoubleTap.getValue();
            array[22] = streamTrippleTap.getValue();
            array[23] = streamTrippleHold2sec.getValue();
            array[24] = streamHold2sec.getValue();
        } else {
            // Long order: each call state gets six entries. So the end-call group starts at 6
            // rather than 5, and the stream group at 24 rather than 20.
            array[0] = singleTapAnswer.getValue();
            array[1] = doubleTapAnswer.getValue();
            array[2] = trippleTapAnswer.getValue();
            array[3] = trippleHold2secAnswer.getValue();
            array[4] = hold2secAnswer.getValue();
            array[5] = hold4secAnswer.getValue();

            array[6] = singleTapEndCall.getValue();
            array[7] = doubleTapEndCall.getValue();
            array[8] = trippleTapEndCall.getValue();
            array[9] = trippleHold2secEndCall.getValue();
            array[10] = hold2secEndCall.getValue();
            array[11] = hold4secEndCall.getValue();

            array[12] = singleTapAnswerAndSwitch.getValue();
            array[13] = doubleTapAnswerAndSwitch.getValue();
            array[14] = trippleTapAnswerAndSwitch.getValue();
            array[15] = trippleHold2secAnswerAndSwitch.getValue();
            array[16] = hold2secAnswerAndSwitch.getValue();
            array[17] = hold4secAnswerAndSwitch.getValue();

            array[18] = singleTapSwitchCall.getValue();
            array[19] = doubleTapSwitchCall.getValue();
            array[20] = trippleTapSwitchCall.getValue();
            array[21] = trippleHold2secSwitchCall.getValue();
            array[22] = hold2secSwitchCall.getValue();
            array[23] = hold4secSwitchCall.getValue();

            array[24] = streamSingleTap.getValue();
            array[25] = streamDoubleTap.getValue();
            array[26] = streamTrippleTap.getValue();
            array[27] = streamTrippleHold2sec.getValue();
            array[28] = streamHold2sec.getValue();
            array[29] = streamHold4sec.getValue();

            // Command values take the last six slots, 30 to 35, matching command offsets 33 to 38.
            array[30] = streamSingleTapCommand.getValue();
            array[31] = streamDoubleTapCommand.getValue();
            array[32] = streamTrippleTapCommand.getValue();
            array[33] = streamTrippleHold2secCommand.getValue();
            array[34] = streamHold2secCommand.getValue();
            array[35] = streamHold4secCommand.getValue();
        }
        return array;
    }

    /**
     * Rebuilds a mapping from an array produced by toIntegerArray, choosing the layout by its
     * length, 25 or 36. Each int is cast to byte before lookup, so both -2 and 254 select DISABLE,
     * since (byte) 254 is -2. Unknown values become NOT_AVAILABLE. Null input returns null, and an
     * exception thrown while decoding is printed and also yields null.
     */
    public static TouchFunction createByInt(int[] value) {

        try {
            if (value == null)
                return null;

            TouchFunction touchFunctions = new TouchFunction();
            if (value.length == 25) {

                // Positions mirror toIntegerArray's short branch; the eleven long-layout fields
                // are left null, so the result re-encodes as 25 entries.
                touchFunctions.singleTapAnswer = CallFunction.getByValue((byte) value[0]);
                touchFunctions.doubleTapAnswer = CallFunction.getByValue((byte) value[1]);
                touchFunctions.trippleTapAnswer = CallFunction.getByValue((byte) value[2]);
                touchFunctions.trippleHold2secAnswer = CallFunction.getByValue((byte) value[3]);
                touchFunctions.hold2secAnswer = CallFunction.getByValue((byte) value[4]);

                touchFunctions.singleTapEndCall = CallFunction.getByValue((byte) value[5]);
                touchFunctions.doubleTapEndCall = CallFunction.getByValue((byte) value[6]);
                touchFunctions.trippleTapEndCall = CallFunction.getByValue((byte) value[7]);
                touchFunctions.trippleHold2secEndCall = CallFunction.getByValue((byte) value[8]);
                touchFunctions.hold2secEndCall = CallFunction.getByValue((byte) value[9]);

                touchFunctions.singleTapAnswerAndSwitch = CallFunction.getByValue((byte) value[10]);
                touchFunctions.doubleTapAnswerAndSwitch = CallFunction.getByValue((byte) (value[11]));
                touchFunctions.trippleTapAnswerAndSwitch = CallFunction.getByValue((byte) value[12]);
                touchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.getByValue((byte) value[13]);
                touchFunctions.hold2secAnswerAndSwitch = CallFunction.getByValue((byte) value[14]);

                touchFunctions.singleTapSwitchCall = CallFunction.getByValue((byte) value[15]);
                touchFunctions.doubleTapSwitchCall = CallFunction.getByValue((byte) value[16]);
                touchFunctions.trippleTapSwitchCall = CallFunction.getByValue((byte) value[17]);
                touchFunctions.trippleHold2secSwitchCall = CallFunction.getByValue((byte) value[18]);
                touchFunctions.hold2secSwitchCall = CallFunction.getByValue((byte) value[19]);

                touchFunctions.streamSingleTap = StreamFunction.getByValue((byte) value[20]);
                touchFunctions.streamDoubleTap = StreamFunction.getByValue((byte) value[21]);
                touchFunctions.streamTrippleTap = StreamFunction.getByValue((byte) value[22]);
                touchFunctions.streamTrippleHold2sec = StreamFunction.getByValue((byte) value[23]);
                touchFunctions.streamHold2sec = StreamFunction.getByValue((byte) value[24]);
            } else if (value.length == 36) {

                touchFunctions.singleTapAnswer = CallFunction.getByValue((byte) value[0]);
                touchFunctions.doubleTapAnswer = CallFunction.getByValue((byte) value[1]);
                touchFunctions.trippleTapAnswer = CallFunction.getByValue((byte) value[2]);
                touchFunctions.trippleHold2secAnswer = CallFunction.getByValue((byte) value[3]);
                touchFunctions.hold2secAnswer = CallFunction.getByValue((byte) value[4]);
                touchFunctions.hold4secAnswer = CallFunction.getByValue((byte) value[5]);

                touchFunctions.singleTapEndCall = CallFunction.getByValue((byte) value[6]);
                touchFunctions.doubleTapEndCall = CallFunction.getByValue((byte) value[7]);
                touchFunctions.trippleTapEndCall = CallFunction.getByValue((byte) value[8]);
                touchFunctions.trippleHold2secEndCall = CallFunction.getByValue((byte) value[9]);
                touchFunctions.hold2secEndCall = CallFunction.getByValue((byte) value[10]);
                touchFunctions.hold4secEndCall = CallFunction.getByValue((byte) value[11]);

                touchFunctions.singleTapAnswerAndSwitch = CallFunction.getByValue((byte) value[12]);
                touchFunctions.doubleTapAnswerAndSwitch = CallFunction.getByValue((byte) (value[13]));
                touchFunctions.trippleTapAnswerAndSwitch = CallFunction.getByValue((byte) value[14]);
                touchFunctions.trippleHold2secAnswerAndSwitch = CallFunction.getByValue((byte) value[15]);
                touchFunctions.hold2secAnswerAndSwitch = CallFunction.getByValue((byte) value[16]);
                touchFunctions.hold4secAnswerAndSwitch = CallFunction.getByValue((byte) value[17]);

                touchFunctions.singleTapSwitchCall = CallFunction.getByValue((byte) value[18]);
                touchFunctions.doubleTapSwitchCall = CallFunction.getByValue((byte) value[19]);
                touchFunctions.trippleTapSwitchCall = CallFunction.getByValue((byte) value[20]);
                touchFunctions.trippleHold2secSwitchCall = CallFunction.getByValue((byte) value[21]);
                touchFunctions.hold2secSwitchCall = CallFunction.getByValue((byte) value[22]);
                touchFunctions.hold4secSwitchCall = CallFunction.getByValue((byte) value[23]);

                touchFunctions.streamSingleTap = StreamFunction.getByValue((byte) value[24]);
                touchFunctions.streamDoubleTap = StreamFunction.getByValue((byte) value[25]);
                touchFunctions.streamTrippleTap = StreamFunction.getByValue((byte) value[26]);
                touchFunctions.streamTrippleHold2sec = StreamFunction.getByValue((byte) value[27]);
                touchFunctions.streamHold2sec = StreamFunction.getByValue((byte) value[28]);
                touchFunctions.streamHold4sec = StreamFunction.getByValue((byte) value[29]);

                touchFunctions.streamSingleTapCommand = StreamFunction.getByValue((byte) value[30]);
                touchFunctions.streamDoubleTapCommand = StreamFunction.getByValue((byte) value[31]);
                touchFunctions.streamTrippleTapCommand = StreamFunction.getByValue((byte) value[32]);
                touchFunctions.streamTrippleHold2secCommand = StreamFunction.getByValue((byte) value[33]);
                touchFunctions.streamHold2secCommand = StreamFunction.getByValue((byte) value[34]);
                touchFunctions.streamHold4secCommand = StreamFunction.getByValue((byte) value[35]);

            } else {
                System.out.println("");
            }

            return touchFunctions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a full mapping and reports the device's status. The command is built first, so a null
     * short-layout field throws before anything is sent. The call returns true only when the
     * reply's byte at index 3 is 0x00; any other status gives false, while transport failures
     * surface as the declared exceptions.
     */
    public static boolean setTouchFunctions(String macAddress, RazerBleAdapter bleGattInterface, TouchFunction touchFunctions) throws BleDeviceTimeoutException, InterruptedException {
        byte[] command = createSetTouchFunctionCommand(touchFunctions);
        // Logs the encoded bytes at error level on every write, using the inherited byte-array
        // formatter.
        Log.e("setTouch", "setTouch:" + toString(command));
        byte[] rsp = sendCommand(macAddress, bleGattInterface, command, 1000L, 3);
        return rsp[3] == 0x00;
    }

    /**
     * Copies every field reference from another mapping into this one, nulls included. After
     * copying a short-layout reply, this instance becomes short-layout too and its long-only
     * fields are cleared. The per-gesture setters call it with the device's read-back, so this
     * instance mirrors what the device stored rather than what was requested.
     */
    public void clone(TouchFunction touchFunctions) {

        singleTapAnswer = touchFunctions.singleTapAnswer;
        doubleTapAnswer = touchFunctions.doubleTapAnswer;
        trippleTapAnswer = touchFunctions.trippleTapAnswer;
        trippleHold2secAnswer = touchFunctions.trippleHold2secAnswer;
        hold2secAnswer = touchFunctions.hold2secAnswer;

        singleTapEndCall = touchFunctions.singleTapEndCall;
        doubleTapEndCall = touchFunctions.doubleTapEndCall;
        trippleTapEndCall = touchFunctions.trippleTapEndCall;
        trippleHold2secEndCall = touchFunctions.trippleHold2secEndCall;
        hold2secEndCall = touchFunctions.hold2secEndCall;

        singleTapAnswerAndSwitch = touchFunctions.singleTapAnswerAndSwitch;
        doubleTapAnswerAndSwitch = touchFunctions.doubleTapAnswerAndSwitch;
        trippleTapAnswerAndSwitch = touchFunctions.trippleTapAnswerAndSwitch;
        trippleHold2secAnswerAndSwitch = touchFunctions.trippleHold2secAnswerAndSwitch;
        hold2secAnswerAndSwitch = touchFunctions.hold2secAnswerAndSwitch;

        singleTapSwitchCall = touchFunctions.singleTapSwitchCall;
        doubleTapSwitchCall = touchFunctions.doubleTapSwitchCall;
        trippleTapSwitchCall = touchFunctions.trippleTapSwitchCall;
        trippleHold2secSwitchCall = touchFunctions.trippleHold2secSwitchCall;
        hold2secSwitchCall = touchFunctions.hold2secSwitchCall;

        streamSingleTap = touchFunctions.streamSingleTap;
        streamDoubleTap = touchFunctions.streamDoubleTap;
        streamTrippleTap = touchFunctions.streamTrippleTap;
        streamTrippleHold2sec = touchFunctions.streamTrippleHold2sec;
        streamHold2sec = touchFunctions.streamHold2sec;

        try {
            // These assignments copy nulls as well, which is what clears the long layout when the
            // source came from a short reply.
            hold4secAnswer = touchFunctions.hold4secAnswer;
            hold4secEndCall = touchFunctions.hold4secEndCall;
            hold4secAnswerAndSwitch = touchFunctions.hold4secAnswerAndSwitch;
            hold4secSwitchCall = touchFunctions.hold4secSwitchCall;

            streamHold4sec = touchFunctions.streamHold4sec;
            streamSingleTapCommand = touchFunctions.streamSingleTapCommand;
            streamDoubleTapCommand = touchFunctions.streamDoubleTapCommand;
            streamTrippleTapCommand = touchFunctions.streamTrippleTapCommand;
            streamTrippleHold2secCommand = touchFunctions.streamTrippleHold2secCommand;
            streamHold2secCommand = touchFunctions.streamHold2secCommand;
            streamHold4secCommand = touchFunctions.streamHold4secCommand;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stream getters return the field as it is, which may be NOT_AVAILABLE when the device
     * reported an unknown byte.
     */
    public StreamFunction getStreamSingleTap() {
        return streamSingleTap;
    }

    public StreamFunction getStreamDoubleTap() {
        return streamDoubleTap;
    }

    public StreamFunction getStreamTrippleTap() {
        return streamTrippleTap;
    }

    public StreamFunction getStreamTrippleHold2sec() {
        return streamTrippleHold2sec;
    }

    public StreamFunction getStreamHold2sec() {
        return streamHold2sec;
    }

    /**
     * Unlike the other stream getters, this maps an absent 4 s field to NOT_AVAILABLE, since
     * short-layout mappings never hold one.
     */
    public StreamFunction getStreamHold4sec() {
        if(streamHold4sec==null){
            return StreamFunction.NOT_AVAILABLE;
        }
        return streamHold4sec;
    }

    /**
     * Collapses the four call-state entries for a single tap into one choice: the first that is
     * not DISABLE, checked in the order answer, end call, answer-and-switch, switch call. After
     * setCallSingleTap(REJECT), singleTapAnswer is REJECT and is returned. After
     * ANSWER_AND_SWITCH_TO_NEW_CALL, the first two are DISABLE, so that value is returned.
     * Choosing END_CALL stores ANSWER first, so it reads back as ANSWER.
     */
    public CallFunction getCallSingleTap() {
        if (singleTapAnswer.getValue() != CallFunction.DISABLE.getValue())
            return singleTapAnswer;
        if (singleTapEndCall.getValue() != CallFunction.DISABLE.getValue())
            return singleTapEndCall;
        if (singleTapAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
            return singleTapAnswerAndSwitch;
        if (singleTapSwitchCall.getValue() != CallFunction.DISABLE.getValue())
            return singleTapSwitchCall;

        // Reached only when every entry is DISABLE; NOT_AVAILABLE differs from DISABLE and would
        // already have been returned.
        return CallFunction.DISABLE;
    }

    /**
     * Same lookup for a double tap. With either default mapping it returns
     * ANSWER_AND_SWITCH_TO_NEW_CALL, found in the third slot.
     */
    public CallFunction getCallDoubleTap() {
        if (doubleTapAnswer.getValue() != CallFunction.DISABLE.getValue())
            return doubleTapAnswer;
        if (doubleTapEndCall.getValue() != CallFunction.DISABLE.getValue())
            return doubleTapEndCall;
        if (doubleTapAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
            return doubleTapAnswerAndSwitch;
        if (doubleTapSwitchCall.getValue() != CallFunction.DISABLE.getValue())
            return doubleTapSwitchCall;

        return CallFunction.DISABLE;
    }

    /**
     * Same lookup for a triple tap; the defaults hold DISABLE in all four slots, so DISABLE is
     * returned.
     */
    public CallFunction getCallTrippleTap() {
        if (trippleTapAnswer.getValue() != CallFunction.DISABLE.getValue())
            return trippleTapAnswer;
        if (trippleTapEndCall.getValue() != CallFunction.DISABLE.getValue())
            return trippleTapEndCall;
        if (trippleTapAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
            return trippleTapAnswerAndSwitch;
        if (trippleTapSwitchCall.getValue() != CallFunction.DISABLE.getValue())
            return trippleTapSwitchCall;

        return CallFunction.DISABLE;
    }

    /**
     * Same lookup for triple tap then hold; the defaults also give DISABLE here.
     */
    public CallFunction getCallTrippleHold2Sec() {
        if (trippleHold2secAnswer.getValue() != CallFunction.DISABLE.getValue())
            return trippleHold2secAnswer;
        if (trippleHold2secEndCall.getValue() != CallFunction.DISABLE.getValue())
            return trippleHold2secEndCall;
        if (trippleHold2secAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
            return trippleHold2secAnswerAndSwitch;
        if (trippleHold2secSwitchCall.getValue() != CallFunction.DISABLE.getValue())
            return trippleHold2secSwitchCall;

        return CallFunction.DISABLE;
    }

    /**
     * Same lookup for the 2 s hold. The defaults put REJECT in the answer slot, so REJECT is
     * returned before the END_CALL in the switch slot is reached.
     */
    public CallFunction getCall2Sec() {
        if (hold2secAnswer.getValue() != CallFunction.DISABLE.getValue())
            return hold2secAnswer;
        if (hold2secEndCall.getValue() != CallFunction.DISABLE.getValue())
            return hold2secEndCall;
        if (hold2secAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
            return hold2secAnswerAndSwitch;
        if (hold2secSwitchCall.getValue() != CallFunction.DISABLE.getValue())
            return hold2secSwitchCall;

        return CallFunction.DISABLE;
    }


    /**
     * 4 s hold version of the lookup. It returns NOT_AVAILABLE when the answer or switch-call slot
     * is null, or when both the end-call and answer-and-switch slots are null, which covers every
     * short-layout mapping. Past that check, the usual first-non-DISABLE order applies; the T1
     * defaults give DISABLE.
     */
    public CallFunction getCall4Sec() {
        if (hold4secAnswer == null || (hold4secEndCall == null && hold4secAnswerAndSwitch == null) || hold4secSwitchCall == null) {
            return CallFunction.NOT_AVAILABLE;
        }

        if (hold4secAnswer != null)
            if (hold4secAnswer.getValue() != CallFunction.DISABLE.getValue())
                return hold4secAnswer;
        if (hold4secEndCall != null)
            if (hold4secEndCall.getValue() != CallFunction.DISABLE.getValue())
                return hold4secEndCall;
        if (hold4secAnswerAndSwitch != null)
            if (hold4secAnswerAndSwitch.getValue() != CallFunction.DISABLE.getValue())
                return hold4secAnswerAndSwitch;
        if (hold4secSwitchCall != null)
            if (hold4secSwitchCall.getValue() != CallFunction.DISABLE.getValue())
                return hold4secSwitchCall;

        return CallFunction.DISABLE;
    }


    //for setting things in command, not in call.
    public boolean setCommonSingleTap(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        // Sets the single-tap stream function and its command twin, then writes, reads back and
        // adopts the device's state. MUSIC_STOP is stored as DISABLE in the command field; any
        // other choice is copied as it is. The command field reaches the device only when all
        // eleven long-layout fields are present; otherwise the short form is sent. Returns true
        // once the write and read-back finish without throwing, and false after printing any
        // exception.
        streamSingleTap = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamSingleTapCommand = StreamFunction.DISABLE;
        } else {
            streamSingleTapCommand = function;
        }

        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            // Adopting the read-back means this instance holds what the device reports. In the
            // short case, the read-back clears the command field set above.
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the shared default mapping (T1 or T2, as chosen by initTouchFunctionProductId) to the
     * device, then reads back and copies the result into this instance. The default object is only
     * read, not changed. Returns false if either step throws.
     */
    public boolean resetTouchMapping(String macAddress, RazerBleAdapter bleGattInterface) {

        try {
            TouchFunction defaultFunc = TouchFunction.getDefaultSettings();
            setTouchFunctions(macAddress, bleGattInterface, defaultFunc);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Double-tap variant of setCommonSingleTap, with the same MUSIC_STOP to DISABLE rule for the
     * command field and the same write, read-back and clone sequence.
     */
    public boolean setCommonDoubleTap(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        streamDoubleTap = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamDoubleTapCommand = StreamFunction.DISABLE;
        } else {
            streamDoubleTapCommand = function;
        }
        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Triple-tap variant with the same command rule and sequence.
     */
    public boolean setCommonTrippleTap(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        streamTrippleTap = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamTrippleTapCommand = StreamFunction.DISABLE;
        } else {
            streamTrippleTapCommand = function;
        }
        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Triple-tap-then-hold variant with the same command rule and sequence.
     */
    public boolean setCommonTrippleHold2Sec(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        streamTrippleHold2sec = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamTrippleHold2secCommand = StreamFunction.DISABLE;
        } else {
            streamTrippleHold2secCommand = function;
        }
        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 2 s hold variant with the same command rule and sequence; note that the T2 default sends the
     * short form, so only streamHold2sec is written.
     */
    public boolean setCommonHold2Sec(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        streamHold2sec = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamHold2secCommand = StreamFunction.DISABLE;
        } else {
            streamHold2secCommand = function;
        }
        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 4 s hold variant. On a short-layout instance this fills streamHold4sec and its command
     * field, but the other long fields stay null. The short form is then sent, and the read-back
     * clone clears both again.
     */
    public boolean setCommonHold4Sec(String macAddress, RazerBleAdapter bleGattInterface, StreamFunction function) {
        streamHold4sec = function;
        if (function == StreamFunction.MUSIC_STOP) {
            streamHold4secCommand = StreamFunction.DISABLE;
        } else {
            streamHold4secCommand = function;
        }
        try {
            setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Maps one chosen call function onto the four per-state fields of a single tap, then writes,
     * reads back and clones. ANSWER and END_CALL give the same result: ANSWER in the answer state,
     * END_CALL in the end-call state and DISABLE in both switch states.
     * ANSWER_AND_SWITCH_TO_NEW_CALL goes in the answer-and-switch state and SWITCH_CALL in the
     * switch-call state. REJECT sets the answer and answer-and-switch states. DISABLE clears all
     * four. SWITCH_CALL and NOT_AVAILABLE match no branch, so the fields stay unchanged but the
     * write still happens.
     */
    public boolean setCallSingleTap(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        // The checks are separate ifs, but the values compared are distinct, so at most one branch
        // runs.
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            singleTapAnswer = CallFunction.ANSWER;
            singleTapEndCall = CallFunction.END_CALL;
            singleTapAnswerAndSwitch = CallFunction.DISABLE;
            singleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            singleTapAnswer = CallFunction.DISABLE;
            singleTapEndCall = CallFunction.DISABLE;
            singleTapAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            singleTapSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            singleTapAnswer = CallFunction.REJECT;
            singleTapEndCall = CallFunction.DISABLE;
            singleTapAnswerAndSwitch = CallFunction.REJECT;
            singleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            singleTapAnswer = CallFunction.DISABLE;
            singleTapEndCall = CallFunction.DISABLE;
            singleTapAnswerAndSwitch = CallFunction.DISABLE;
            singleTapSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Double-tap copy of setCallSingleTap, with the same four-way mapping and the same write,
     * read-back and clone sequence.
     */
    public boolean setCallDoubleTap(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            doubleTapAnswer = CallFunction.ANSWER;
            doubleTapEndCall = CallFunction.END_CALL;
            doubleTapAnswerAndSwitch = CallFunction.DISABLE;
            doubleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            doubleTapAnswer = CallFunction.DISABLE;
            doubleTapEndCall = CallFunction.DISABLE;
            doubleTapAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            doubleTapSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            doubleTapAnswer = CallFunction.REJECT;
            doubleTapEndCall = CallFunction.DISABLE;
            doubleTapAnswerAndSwitch = CallFunction.REJECT;
            doubleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            doubleTapAnswer = CallFunction.DISABLE;
            doubleTapEndCall = CallFunction.DISABLE;
            doubleTapAnswerAndSwitch = CallFunction.DISABLE;
            doubleTapSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Triple-tap copy of the same mapping and sequence.
     */
    public boolean setCallTrippleTap(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            trippleTapAnswer = CallFunction.ANSWER;
            trippleTapEndCall = CallFunction.END_CALL;
            trippleTapAnswerAndSwitch = CallFunction.DISABLE;
            trippleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            trippleTapAnswer = CallFunction.DISABLE;
            trippleTapEndCall = CallFunction.DISABLE;
            trippleTapAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            trippleTapSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            trippleTapAnswer = CallFunction.REJECT;
            trippleTapEndCall = CallFunction.DISABLE;
            trippleTapAnswerAndSwitch = CallFunction.REJECT;
            trippleTapSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            trippleTapAnswer = CallFunction.DISABLE;
            trippleTapEndCall = CallFunction.DISABLE;
            trippleTapAnswerAndSwitch = CallFunction.DISABLE;
            trippleTapSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Triple-tap-then-hold copy of the same mapping and sequence.
     */
    public boolean setCallTrippleHold2Sec(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            trippleHold2secAnswer = CallFunction.ANSWER;
            trippleHold2secEndCall = CallFunction.END_CALL;
            trippleHold2secAnswerAndSwitch = CallFunction.DISABLE;
            trippleHold2secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            trippleHold2secAnswer = CallFunction.DISABLE;
            trippleHold2secEndCall = CallFunction.DISABLE;
            trippleHold2secAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            trippleHold2secSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            trippleHold2secAnswer = CallFunction.REJECT;
            trippleHold2secEndCall = CallFunction.DISABLE;
            trippleHold2secAnswerAndSwitch = CallFunction.REJECT;
            trippleHold2secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            trippleHold2secAnswer = CallFunction.DISABLE;
            trippleHold2secEndCall = CallFunction.DISABLE;
            trippleHold2secAnswerAndSwitch = CallFunction.DISABLE;
            trippleHold2secSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 4 s hold copy. Filling all four hold4sec call fields does not by itself enable the long
     * layout: streamHold4sec and the six command fields must also be present. Otherwise the write
     * is short and the read-back clone nulls these fields again.
     */
    public boolean setCallHold4Sec(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            hold4secAnswer = CallFunction.ANSWER;
            hold4secEndCall = CallFunction.END_CALL;
            hold4secAnswerAndSwitch = CallFunction.DISABLE;
            hold4secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            hold4secAnswer = CallFunction.DISABLE;
            hold4secEndCall = CallFunction.DISABLE;
            hold4secAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            hold4secSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            hold4secAnswer = CallFunction.REJECT;
            hold4secEndCall = CallFunction.DISABLE;
            hold4secAnswerAndSwitch = CallFunction.REJECT;
            hold4secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            hold4secAnswer = CallFunction.DISABLE;
            hold4secEndCall = CallFunction.DISABLE;
            hold4secAnswerAndSwitch = CallFunction.DISABLE;
            hold4secSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 2 s hold copy. On the defaults, choosing DISABLE also removes the REJECT in the
     * answer-and-switch state and the END_CALL in the switch-call state.
     */
    public boolean setCallHold2Sec(String macAddress, RazerBleAdapter bleGattInterface, CallFunction function) {
        if (function.getValue() == TouchFunction.CallFunction.ANSWER.getValue() ||
                function.getValue() == TouchFunction.CallFunction.END_CALL.getValue()) {
            hold2secAnswer = CallFunction.ANSWER;
            hold2secEndCall = CallFunction.END_CALL;
            hold2secAnswerAndSwitch = CallFunction.DISABLE;
            hold2secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.getValue()) {
            hold2secAnswer = CallFunction.DISABLE;
            hold2secEndCall = CallFunction.DISABLE;
            hold2secAnswerAndSwitch = CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL;
            hold2secSwitchCall = CallFunction.SWITCH_CALL;
        }

        if (function.getValue() == TouchFunction.CallFunction.REJECT.getValue()) {
            hold2secAnswer = CallFunction.REJECT;
            hold2secEndCall = CallFunction.DISABLE;
            hold2secAnswerAndSwitch = CallFunction.REJECT;
            hold2secSwitchCall = CallFunction.DISABLE;
        }

        if (function.getValue() == TouchFunction.CallFunction.DISABLE.getValue()) {
            hold2secAnswer = CallFunction.DISABLE;
            hold2secEndCall = CallFunction.DISABLE;
            hold2secAnswerAndSwitch = CallFunction.DISABLE;
            hold2secSwitchCall = CallFunction.DISABLE;
        }
        try {
            TouchFunction.setTouchFunctions(macAddress, bleGattInterface, this);
            TouchFunction tf = getTouchFunction(macAddress, bleGattInterface);
            clone(tf);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TouchFunction ");
        sb.append(singleTapAnswer).append(" value:").append(toString(singleTapAnswer.getValue())).append("\n");
        sb.append(doubleTapAnswer).append(" value:").append(toString(doubleTapAnswer.getValue())).append("\n");
        sb.append(trippleTapAnswer).append(" value:").append(toString(trippleTapAnswer.getValue())).append("\n");
        sb.append(trippleHold2secAnswer).append(" value:").append(toString(trippleHold2secAnswer.getValue())).append("\n");
        sb.append(hold2secAnswer).append(" value:").append(toString(hold2secAnswer.getValue())).append("\n");

        sb.append(singleTapEndCall).append(" value:").append(toString(singleTapEndCall.getValue())).append("\n");
        sb.append(doubleTapEndCall).append(" value:").append(toString(doubleTapEndCall.getValue())).append("\n");
        sb.append(trippleTapEndCall).append(" value:").append(toString(trippleTapEndCall.getValue())).append("\n");
        sb.append(trippleHold2secEndCall).append(" value:").append(toString(trippleHold2secEndCall.getValue())).append("\n");
        sb.append(hold2secEndCall).append(" value:").append(toString(hold2secEndCall.getValue())).append("\n");

        sb.append(singleTapAnswerAndSwitch).append(" value:").append(toString(singleTapAnswerAndSwitch.getValue())).append("\n");
        sb.append(doubleTapAnswerAndSwitch).append(" value:").append(toString(doubleTapAnswerAndSwitch.getValue())).append("\n");
        sb.append(trippleTapAnswerAndSwitch).append(" value:").append(toString(trippleTapAnswerAndSwitch.getValue())).append("\n");
        sb.append(trippleHold2secAnswerAndSwitch).append(" value:").append(toString(trippleHold2secAnswerAndSwitch.getValue())).append("\n");
        sb.append(hold2secAnswerAndSwitch).append(" value:").append(toString(hold2secAnswerAndSwitch.getValue())).append("\n");

        sb.append(singleTapSwitchCall).append(" value:").append(toString(singleTapSwitchCall.getValue())).append("\n");
        sb.append(doubleTapSwitchCall).append(" value:").append(toString(doubleTapSwitchCall.getValue())).append("\n");
        sb.append(trippleTapSwitchCall).append(" value:").append(toString(trippleTapSwitchCall.getValue())).append("\n");
        sb.append(trippleHold2secSwitchCall).append(" value:").append(toString(trippleHold2secSwitchCall.getValue())).append("\n");
        sb.append(hold2secSwitchCall).append(" value:").append(toString(hold2secSwitchCall.getValue())).append("\n");

        sb.append(streamSingleTap).append(" value:").append(toString(streamSingleTap.getValue())).append("\n");
        sb.append(streamDoubleTap).append(" value:").append(toString(streamDoubleTap.getValue())).append("\n");
        sb.append(streamTrippleTap).append(" value:").append(toString(streamTrippleTap.getValue())).append("\n");
        sb.append(streamTrippleHold2sec).append(" value:").append(toString(streamTrippleHold2sec.getValue())).append("\n");
        sb.append(streamHold2sec).append(" value:").append(toString(streamHold2sec.getValue())).append("\n");

        return sb.toString();
    }

    /**
     * Call-state functions with their wire bytes. DISABLE and NOT_AVAILABLE use 0xFE and 0xFF,
     * which as Java bytes are -2 and -1. Comparisons go through getValue, so the signed form
     * matches the bytes read from replies.
     */
    public enum CallFunction {
        ANSWER((byte) 0x00), REJECT((byte) 0x01), END_CALL((byte) 0x02), ANSWER_AND_SWITCH_TO_NEW_CALL((byte) 0x03), SWITCH_CALL((byte) 0x04), DISABLE((byte) 0xFE), NOT_AVAILABLE((byte) 0xFF);

        private byte value;

        CallFunction(byte value) {
            this.value = value;
        }

        /**
         * Linear search over values(); the first match wins. Any byte with no constant, for
         * example 0x05, yields NOT_AVAILABLE, the same result as reading 0xFF.
         */
        public static CallFunction getByValue(byte value) {
            for (CallFunction touchFunction : CallFunction.values()) {
                if (touchFunction.getValue() == value)
                    return touchFunction;
            }
            return NOT_AVAILABLE;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Stream functions with their wire bytes. Declaration order does not follow the byte values:
     * MUSIC_STOP (0x01) comes before MUSIC_PLAY_PAUSE (0x00). This affects values() and ordinal()
     * but not getByValue, since every byte is unique.
     */
    public enum StreamFunction {
        MUSIC_STOP((byte) 0x01),
        MUSIC_PLAY_PAUSE((byte) 0x00),
        ENABLE_DISABLE_VOICE_ASSISTANT((byte) 0x02),
        MUSIC_NEXT_TRACK((byte) 0x03),
        MUSIC_PREVIOUS_TRACK((byte) 0x04),
        ANC_ON_OFF_TRANSPARENCY((byte) 0x05),
        ANC_TRANSPARENCY((byte) 0x06),
        ENABLE_DISABLE_GAMING_MODE((byte) 0x07),
        PAIRING((byte) 0x08),
        DISABLE((byte) 0xFE),
        NOT_AVAILABLE((byte) 0xFF);

        private byte value;

        StreamFunction(byte value) {
            this.value = value;
        }

        /**
         * Same lookup rule as CallFunction.getByValue: an unmatched byte such as 0x09 becomes
         * NOT_AVAILABLE.
         */
        public static StreamFunction getByValue(byte value) {
            for (StreamFunction streamFunction : StreamFunction.values()) {
                if (streamFunction.getValue() == value)
                    return streamFunction;
            }
            return NOT_AVAILABLE;
        }

        public byte getValue() {
            return value;
        }

    }
}
