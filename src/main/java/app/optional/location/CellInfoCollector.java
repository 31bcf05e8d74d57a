/*
 * Reads the serving cell and the neighbouring cells from TelephonyManager into a CellInfo2
 * snapshot. collectCells first parses the network operator code into default MCC and MNC values.
 * On API 17 and above, it converts every CellInfo from LocationSourceUtils.getAllCellInfo into a
 * CellRecord through fillFromCellInfo; on older releases, it fills only the primary cell from the
 * legacy CellLocation. The per-technology branches copy identity and signal fields and fall back
 * to the operator-derived MCC/MNC when the cell reports none. Permission checks happen inside
 * LocationSourceUtils, so missing permission shows up here as absent data.
 */
package app.optional.location;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities to read Cellular information.
 *
 */
public class CellInfoCollector {

    /**
     * Robust redirect hook; an intercepted call returns the hook's result, or returns early for
     * void methods.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Can be null if the system service is unavailable; collectCells then returns a CellInfo2
     * without filling primaryCell or neighborCells.
     */
    private final TelephonyManager telephonyManager;

    public CellInfoCollector(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * MCC and MNC start at Integer.MAX_VALUE, which the telephony API uses to mean unavailable, so
     * cells that have no other source keep that marker.
     */
    public CellInfo2 collectCells() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "");
        if (patchProxyResult != null) {
            return (CellInfo2) patchProxyResult.result;
        }
        CellInfo2 cellInfo = new CellInfo2();
        if (telephonyManager != null) {
            int mcc = Integer.MAX_VALUE;
            int mnc = Integer.MAX_VALUE;
            try {
                // An operator code such as "31026" yields mcc 310 and mnc 26; a null result or an
                // exception leaves the MAX_VALUE defaults in place.
                int[] resultMccMnc = parseMccMnc(telephonyManager.getNetworkOperator());
                if (resultMccMnc != null) {
                    mcc = resultMccMnc[0];
                    mnc = resultMccMnc[1];
                }
            } catch (Exception ignore) {
            }

            // Both containers are created before the version check, so callers get a non-null
            // primaryCell and list whenever telephonyManager exists, even if no cells are
            // reported.
            cellInfo.primaryCell = new CellRecord();
            cellInfo.neighborCells = new ArrayList<CellRecord>();

            // 小于android 4.2,无法获取邻区信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // This is null without location permission or on error, which leaves primaryCell
                // unfilled and neighborCells empty.
                List<CellInfo> cellLocationList = LocationSourceUtils.getAllCellInfo(telephonyManager);
                if (cellLocationList != null && !cellLocationList.isEmpty()) {
                    // 取第一个作为主蜂窝小区
                    fillFromCellInfo(cellInfo.primaryCell, cellLocationList.get(0), mcc, mnc);
                    // 所有小区（含第一个）加入列表
                    for (CellInfo cellInfoTemp : cellLocationList) {
                        // Each record is a new object, so primaryCell and the first list entry
                        // hold equal values but are different instances.
                        CellRecord cellInfo2Temp = new CellRecord();
                        fillFromCellInfo(cellInfo2Temp, cellInfoTemp, mcc, mnc);
                        cellInfo.neighborCells.add(cellInfo2Temp);
                    }
                }
            } else {
                // On this pre-API-17 path, only the serving cell is available: neighborCells stays
                // empty, and no MCC/MNC is assigned to primaryCell.
                CellLocation cellLocation = LocationSourceUtils.getCellLocation(telephonyManager);
                fillFromCellLocation(cellInfo, cellLocation);
            }
        }

        return cellInfo;
    }

    /**
     * 适用于低版本
     *
     * @param cellInfo
     * @param cellLocation
     */
    private void fillFromCellLocation(CellInfo2 cellInfo, CellLocation cellLocation) {
        if (PatchProxy.proxy(new Object[]{cellInfo, cellLocation}, this, changeRedirect, false, "") != null) {
            return;
        }
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            cellInfo.primaryCell.radioType = "";
            cellInfo.primaryCell.cid = gsmCellLocation.getCid();
            cellInfo.primaryCell.lac = gsmCellLocation.getLac();
            cellInfo.primaryCell.psc = gsmCellLocation.getPsc();
        } else if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            cellInfo.primaryCell.radioType = "";
            cellInfo.primaryCell.baseStationId = cdmaCellLocation.getBaseStationId();
            cellInfo.primaryCell.baseStationLatitude = cdmaCellLocation.getBaseStationLatitude();
            cellInfo.primaryCell.baseStationLongitude = cdmaCellLocation.getBaseStationLongitude();
            cellInfo.primaryCell.networkId = cdmaCellLocation.getNetworkId();
            cellInfo.primaryCell.systemId = cdmaCellLocation.getSystemId();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void fillFromCellInfo(CellRecord cell, CellInfo cellInfo, int mcc, int mnc) {
        if (PatchProxy.proxy(new Object[]{cell, cellInfo, new Integer(mcc), new Integer(mnc)}, this, changeRedirect, false, "") != null) {
            return;
        }
        if (cellInfo instanceof CellInfoGsm) {

            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
            CellIdentityGsm cellIdentity = cellInfoGsm.getCellIdentity();
            CellSignalStrengthGsm cellSignalStrength = cellInfoGsm.getCellSignalStrength();

            cell.radioType = "";
            cell.lac = cellIdentity.getLac();
            cell.cid = cellIdentity.getCid();
            cell.psc = cellIdentity.getPsc();
            cell.dbm = cellSignalStrength.getDbm();

            // For example, a GSM cell whose getMcc() returns Integer.MAX_VALUE, combined with
            // operator mcc 310, records 310; any other reported value is kept as is.
            cell.mcc = fallbackIfUnset(cellIdentity.getMcc(), mcc);
            cell.mnc = fallbackIfUnset(cellIdentity.getMnc(), mnc);
        } else if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
            CellIdentityCdma cellIdentity = cellInfoCdma.getCellIdentity();
            CellSignalStrengthCdma cellSignalStrength = cellInfoCdma.getCellSignalStrength();

            cell.radioType = "";
            cell.baseStationId = cellIdentity.getBasestationId();
            cell.baseStationLatitude = cellIdentity.getLatitude();
            cell.baseStationLongitude = cellIdentity.getLongitude();
            cell.networkId = cellIdentity.getNetworkId();
            cell.systemId = cellIdentity.getSystemId();
            cell.dbm = cellSignalStrength.getDbm();

            // CDMA identities expose no MCC/MNC getters here, so the operator values are copied
            // directly.
            cell.mcc = mcc;
            cell.mnc = mnc;
        } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
            CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
            CellSignalStrengthLte cellSignalStrength = cellInfoLte.getCellSignalStrength();

            if (Build.VERSION.SDK_INT >= 28) {
                cell.bandwidth = cellIdentity.getBandwidth();
            }

            cell.ci = cellIdentity.getCi();

            if (Build.VERSION.SDK_INT >= 24) {
                cell.earfcn = cellIdentity.getEarfcn();
            }

            cell.radioType = "lte";

            cell.pci = cellIdentity.getPci();
            cell.tac = cellIdentity.getTac();

            cell.dbm = cellSignalStrength.getDbm();
            cell.mcc = fallbackIfUnset(cellIdentity.getMcc(), mcc);
            cell.mnc = fallbackIfUnset(cellIdentity.getMnc(), mnc);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
            CellIdentityWcdma cellIdentity = cellInfoWcdma.getCellIdentity();
            CellSignalStrengthWcdma cellSignalStrength = cellInfoWcdma.getCellSignalStrength();

            cell.radioType = "";
            cell.cid = cellIdentity.getCid();
            cell.lac = cellIdentity.getLac();
            cell.psc = cellIdentity.getPsc();
            cell.dbm = cellSignalStrength.getDbm();
            cell.mcc = fallbackIfUnset(cellIdentity.getMcc(), mcc);
            cell.mnc = fallbackIfUnset(cellIdentity.getMnc(), mnc);
        } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {

            CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
            // getCellIdentity on CellInfoNr is declared with the base CellIdentity type, hence the
            // explicit cast.
            CellIdentityNr cellIdentity = (CellIdentityNr) cellInfoNr.getCellIdentity();

            cell.radioType = "";
            cell.tac = cellIdentity.getTac();
            cell.pci = cellIdentity.getPci();
            cell.nci = cellIdentity.getNci();
            // NR and TD-SCDMA expose MCC/MNC only as strings, which may be null or non-numeric; in
            // either case the operator-derived value is kept.
            cell.mcc = parseIntOrDefault(cellIdentity.getMccString(), mcc);
            cell.mnc = parseIntOrDefault(cellIdentity.getMncString(), mnc);
        } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoTdscdma) {
            CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
            CellIdentityTdscdma cellIdentity = cellInfoTdscdma.getCellIdentity();

            cell.radioType = "";
            cell.lac = cellIdentity.getLac();
            cell.cid = cellIdentity.getCid();
            cell.cpid = cellIdentity.getCpid();
            cell.mcc = parseIntOrDefault(cellIdentity.getMccString(), mcc);
            cell.mnc = parseIntOrDefault(cellIdentity.getMncString(), mnc);
        }
    }

    /**
     * Takes the first three characters as the MCC and the rest as the MNC, so "310260" gives {310,
     * 260}. Returns null for null or empty input, input of three characters or fewer, or text that
     * parseInt rejects.
     */
    public static int[] parseMccMnc(String operator) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{operator}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (int[]) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(operator) || operator.length() <= 3) {
            return null;
        }
        try {
            int mcc = Integer.parseInt(operator.substring(0, 3));
            int mnc = Integer.parseInt(operator.substring(3));

            return new int[]{mcc, mnc};
        } catch (NumberFormatException ignore) {
        }

        return null;
    }

    /**
     * Integer.MAX_VALUE is the telephony API's marker for an unavailable field; any other value,
     * including negatives, passes through.
     */
    private static int fallbackIfUnset(int value, int fallback) {
        if (value == Integer.MAX_VALUE) {
            return fallback;
        }

        return value;
    }

    /**
     * Returns defaultVal for null, empty or unparsable text; ("abc", 310) gives 310, while ("01",
     * 310) gives 1.
     */
    private static int parseIntOrDefault(String intStr, int defaultVal) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intStr, new Integer(defaultVal)}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Integer) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(intStr)) {
            return defaultVal;
        }

        try {
            int valInt = Integer.parseInt(intStr);
            return valInt;
        } catch (Exception ignore) {
            return defaultVal;
        }
    }
}
