package app.optional.location;

/**
 * One cell, with the identity fields of its radio type (GSM/WCDMA: lac, cid, psc; CDMA: base
 * station, network, system; LTE: ci, pci, tac, earfcn, bandwidth; NR: nci; TD-SCDMA: cpid).
 */
public class CellRecord {
    public String radioType;
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int psc;
    public int dbm;
    public int baseStationId;
    public int baseStationLatitude;
    public int baseStationLongitude;
    public int networkId;
    public int systemId;
    public int bandwidth;
    public int ci;
    public int earfcn;
    public int pci;
    public int tac;
    public long nci;
    public int cpid;
}
