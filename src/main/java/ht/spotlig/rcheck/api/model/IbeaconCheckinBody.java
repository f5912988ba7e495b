package ht.spotlig.rcheck.api.model;

/**
 * The form of an iBeacon check-in: the beacon key and whether the user accepted the session terms.
 */
public class IbeaconCheckinBody
{
	private final String beacon;
	private final boolean ivdnTosAccepted;

	public IbeaconCheckinBody(String beacon, boolean ivdnTosAccepted)
	{
		this.beacon = beacon;
		this.ivdnTosAccepted = ivdnTosAccepted;
	}

	public String getBeacon()
	{
		return beacon;
	}

	public boolean isIvdnTosAccepted()
	{
		return ivdnTosAccepted;
	}
}
