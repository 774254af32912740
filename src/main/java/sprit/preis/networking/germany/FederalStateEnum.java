package sprit.preis.networking.germany;

/**
 * German federal states, which decide a station's public holidays.
 */
public enum FederalStateEnum {
    BW, BY, BE, BB, HB, HH, HE, MV, NI, NW, RP, SL, SN, ST, SH, TH
}
