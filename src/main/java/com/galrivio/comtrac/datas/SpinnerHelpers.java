/*
 * Narrows the startup dropdown lists to the choices that depend on an earlier selection: units of
 * a MACOM, vehicle types of a type, pickup points of a parish, and kinds of a commodity type.
 * Every match is an exact, case-sensitive String.equals on one field of each entry. The lookups by
 * name return the first match, or a placeholder (a new Macom or a fixed string) instead of null.
 * getParishID turns a parish name into the code that getCorrectPoints filters on, so the two are
 * called in that order.
 */
package com.galrivio.comtrac.datas;

import com.galrivio.comtrac.rest.mission.CommodityKinds;
import com.galrivio.comtrac.rest.mission.CommodityTypes;
import com.galrivio.comtrac.rest.startup.Events;
import com.galrivio.comtrac.rest.startup.Lang_units;
import com.galrivio.comtrac.rest.startup.Macom;
import com.galrivio.comtrac.rest.startup.Parish;
import com.galrivio.comtrac.rest.startup.Pickup_points;
import com.galrivio.comtrac.rest.startup.Vehicle_types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//functions to filter values for spinners
public class SpinnerHelpers {

        //Get Commodity & relations for Load Board
        public static List<CommodityKinds> getKinds(List<CommodityTypes> types, String typeSelected)
        {
            // Only returned when no type matches; a matched type's kinds come back sorted.
            List<CommodityKinds> selectedKinds = new ArrayList<>();

            for (CommodityTypes type : types)
            {
                // Returns the type's own list after sorting it in place, case-insensitively by
                // kind via CommodityKinds.compareTo, so the CommodityTypes entry stays sorted for
                // later callers too; only the first type with that name is used.
                if (type.getComm_name().equals(typeSelected))
                {
                    Collections.sort(type.getCommodityKinds());
                    return type.getCommodityKinds();
                }
            }

            Collections.sort(selectedKinds);
            return selectedKinds;
        }

        //Get Dependant Units of MACOM
        public static List<Lang_units> getUnits(List<Lang_units> units, String selectedMacomID)
        {
            // Builds a new list on each call, empty when no unit has this macom id; the input list
            // is left unchanged.
            List<Lang_units> selectedUnit = new ArrayList<>();

            for (Lang_units unit : units)
            {
                if (unit.getMacom_id().equals(selectedMacomID))
                {
                    selectedUnit.add(unit);
                }
            }

            return selectedUnit;
        }

        //Get MACOM from currentMacom string
        public static Macom getMacom(List<Macom> macoms, String selectedMacom)
        {
            // Callers always get a Macom back: an unknown name yields a new Macom named "No Macom
            // Selected" rather than null.
            for (Macom macom : macoms)
            {
                if (macom.getMacom_name().equals(selectedMacom))
                {
                    return macom;
                }
            }

            return new Macom("No Macom Selected");
        }

        //Get dependant Vehicle types of vehicle image
        public static List<Vehicle_types> getVehicleTypes(List<Vehicle_types> vehicles, String type)
        {
            List<Vehicle_types> correctVehicleTypes = new ArrayList<>();

            for (Vehicle_types vehicle : vehicles)
            {
                if (vehicle.getVehicle_type().equals(type))
                {
                    correctVehicleTypes.add(vehicle);
                }
            }

            return correctVehicleTypes;
        }

        //Get Dependant Points from Locations
        public static List<Pickup_points> getCorrectPoints(List<Pickup_points> pickupPoints, String parish)
        {
            // Matches on PARISH_CODE, so pass a code such as the one getParishID returns, not a
            // parish name.
            List<Pickup_points> correctPoints = new ArrayList<>();

            for(Pickup_points point : pickupPoints)
            {
                if (point.getPARISH_CODE().equals(parish))
                {
                    correctPoints.add(point);
                }
            }

            return correctPoints;
        }

        //Parish from Location Name
        public static String getParishID(List<Parish> parishes, String selectedParish)
        {
            for (Parish parish : parishes)
            {
                if (parish.getNAME().equals(selectedParish))
                {
                    return parish.getPARISH_CODE();
                }
            }

            // If this text reaches getCorrectPoints, it keeps only points whose PARISH_CODE is
            // exactly this string.
            return "No Parish Selected";
        }

        //Get List of Event Names
        public static List<String> getEvents()
        {
            ArrayList<String> list = new ArrayList<>();

            // Requires Data.dropdowns to be loaded; each event's toString becomes one entry, in
            // list order.
            for (Events e : Data.dropdowns.getEvents())
            {
                list.add(e.toString());
            }

            return list;
        }
}
