/*
 * Static helpers that BBacnetAlarmClassReassigner runs before routing. They parse the BACnet
 * object id from an alarm's objectId facet, look up the matching point under the device's point
 * extension, decide whether the alarm's source counts as unknown, and write sourceName or
 * hyperlinkOrd into the record's alarm data. Lookups apply only to object types in
 * FILTER_OBJECT_TYPES. findPoint signals a miss by throwing UnresolvedException, which
 * isAlarmSourceUnknown turns into true.
 */
package com.obrelix.addons.bacnet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/**
 * The purpose of this class is to modify and/or filter alarm records.
 *
 */
abstract class ModifyAndFilterUtil {

    //Object types whose alarms can be filtered or given a display name / hyperlink
    private static final Set<Integer> FILTER_OBJECT_TYPES;

    static {
        // Thirteen point-like object types, wrapped unmodifiable so the set cannot be altered at
        // run time.
        HashSet<Integer> set = new HashSet<>();
        set.add(BBacnetObjectType.ANALOG_INPUT);
        set.add(BBacnetObjectType.ANALOG_OUTPUT);
        set.add(BBacnetObjectType.ANALOG_VALUE);
        set.add(BBacnetObjectType.BINARY_INPUT);
        set.add(BBacnetObjectType.BINARY_OUTPUT);
        set.add(BBacnetObjectType.BINARY_VALUE);
        set.add(BBacnetObjectType.MULTI_STATE_INPUT);
        set.add(BBacnetObjectType.MULTI_STATE_OUTPUT);
        set.add(BBacnetObjectType.MULTI_STATE_VALUE);
        set.add(BBacnetObjectType.LARGE_ANALOG_VALUE);
        set.add(BBacnetObjectType.LOOP);
        set.add(BBacnetObjectType.ACCUMULATOR);
        set.add(BBacnetObjectType.PULSE_CONVERTER);
        FILTER_OBJECT_TYPES = Collections.unmodifiableSet(set);
    }

    static void replaceSourceName(BAlarmRecord record, BControlPoint point) {
        /*
        Use the display name if it differs from the unescaped name,
        otherwise use the unescaped name if it differs from the slot name.
        */

        String unescapedName = SlotPath.unescape(point.getName());
        String displayName = point.getDisplayName(Context.NULL);

        // Example: slot name Zone$20Temp unescapes to Zone Temp. If the display name is also Zone
        // Temp, the first test fails and the second finds the slot name differs, so Zone Temp
        // becomes the source name. When all three names are equal, nothing is written.
        String updatedSourceName = null;
        if (displayName != null && !unescapedName.equals(displayName)) {
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINE)) {
                BBacnetAlarmClassReassigner.log.fine("Found a point to replace source name " + unescapedName + " > " + displayName);
            }
            updatedSourceName = displayName;
        }
        //an unlikely case, but one worthy of replacing the source name
        else if (!point.getName().equals(unescapedName)) {
            updatedSourceName = unescapedName;
        }

        if (updatedSourceName != null) {
            applyAlarmDataFacet(record, BFacets.make("sourceName", updatedSourceName));
        }
    }


    static void setHyperlink(BAlarmRecord record, BControlPoint point){
        //try find the ord on the point, otherwise get the station slot path
        final BOrd hyperlinkOrd;
        // Three cases: a point with no hyperlinkOrd slot gets its own slot path ord; a slot
        // holding the default or null ord means no hyperlink is set at all; any other ord is used
        // as given and stored as a string facet.
        final BOrd customerSuppliedHyperlink = (BOrd)point.get("hyperlinkOrd");
        if(customerSuppliedHyperlink == null){
            hyperlinkOrd = point.getSlotPathOrd();
        }
        else if(customerSuppliedHyperlink.equals(BOrd.DEFAULT) || customerSuppliedHyperlink.equals(BOrd.NULL)){
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINEST)) {
                BBacnetAlarmClassReassigner.log.finest("Not setting any hyperlink given empty hyperlinkOrd slot for " + point.getName());
            }
            hyperlinkOrd = null;
        } else {
            hyperlinkOrd = customerSuppliedHyperlink;
        }
        if(hyperlinkOrd != null){
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINE)) {
                BBacnetAlarmClassReassigner.log.fine("Setting hyperlink for point " + point.getName());
            }
            final BFacets hyper = BFacets.make("hyperlinkOrd", BString.make(hyperlinkOrd.toString()));
            applyAlarmDataFacet(record, hyper);
        }
    }

    private static void applyAlarmDataFacet(BAlarmRecord record, BFacets applyThese) {
        final BFacets orig = record.getAlarmData();
        // The existing alarm data and the new entries are merged into a fresh facets object, which
        // is set back on the record.
        record.setAlarmData(BFacets.make(orig, applyThese));
    }

    static BBacnetObjectIdentifier resolveBacnetObjectId(BAlarmRecord record){
        final BObject oidField = record.getAlarmFacet("objectId");
        // A missing objectId facet gives null, which the callers treat as an id that cannot be
        // resolved.
        if (!(oidField instanceof BValue)) {
            BBacnetAlarmClassReassigner.log.warning("Error decoding BBacnetObjectIdentifier from " + record);
            return null;
        }
        // The text is split on colon, underscore or space, with tokens[0] taken as the object type
        // name and tokens[1] as the instance number, so analogInput:3 yields analogInput and 3.
        // Text with fewer than two tokens, or with a non-numeric second token, throws here instead
        // of returning null.
        final String[] tokens = oidField.toString().split("[:_ ]");
        final int objectType = BBacnetObjectType.ordinal(tokens[0]);
        final int instanceNumber = Integer.parseInt(tokens[1]);
        if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINER)) {
            BBacnetAlarmClassReassigner.log.finer("Extracted objectType:" + objectType + " & instanceNumber:" + instanceNumber);
        }
        return BBacnetObjectIdentifier.make(objectType, instanceNumber);
    }

    static BControlPoint findPoint(BBacnetPointDeviceExt points, BBacnetObjectIdentifier boi, boolean disableStrictObjectCheck){
        // Only the first match is considered. Unless the check is disabled, that match's proxy ext
        // must report an object id equal to boi, so a point found under a different id counts as a
        // miss.
        BControlPoint[] result = points.findPoints(boi);
        boolean found = result.length > 0;
        if (found && !disableStrictObjectCheck) {
            //check that the found point's own object id matches
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINEST)) {
                BBacnetAlarmClassReassigner.log.finest(boi.toString() + " verifying true identity of point for: " + boi);
            }
            final BBacnetProxyExt pt = (BBacnetProxyExt) result[0].getProxyExt();
            final BBacnetObjectIdentifier foundPointBoi = pt.getObjectId();
            found = boi.equals(foundPointBoi);
        }
        if (found && result[0] instanceof BControlPoint) {
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINER)) {
                BBacnetAlarmClassReassigner.log.finer(boi.toString() + (found ? "" : " not") + " found in this station");
            }
            return result[0];
        }
        // Reached when nothing matched or the identity check failed; callers rely on this
        // exception, not on a null result, to detect a miss.
        throw new UnresolvedException("Point not found in station " + boi);
    }

    static boolean isAlarmSourceUnknown(BBacnetPointDeviceExt points, BBacnetObjectIdentifier boi, boolean filterOnError, boolean strictObjectCheck){

        boolean alarmUnknown;
        // A null id counts as unknown unless filterOnError is set. Types outside
        // FILTER_OBJECT_TYPES are never unknown, so their alarms are kept; for the other types, a
        // lookup miss means unknown.
        if (boi == null) {
            alarmUnknown = !filterOnError;
        }
        else if (isAlarmingObjectFilteredType(boi)) {
            alarmUnknown = false;
        }
        else {
            try {
                final BControlPoint point = findPoint(points, boi, strictObjectCheck);
                alarmUnknown = point == null;
            }
            catch (UnresolvedException ue) {
                alarmUnknown = true;
            }
        }
        return alarmUnknown;
    }

    static boolean isAlarmingObjectFilteredType(BBacnetObjectIdentifier boi){
        // A true result means the type is outside the set, so callers skip filtering, display-name
        // replacement and hyperlinking for this alarm.
        if(!FILTER_OBJECT_TYPES.contains(boi.getObjectType())){
            if (BBacnetAlarmClassReassigner.log.isLoggable(Level.FINE)) {
                BBacnetAlarmClassReassigner.log.fine("Not possible to filter or apply displayName for alarm given object type of: " + boi);
            }
            return true;
        }
        return false;
    }
}
