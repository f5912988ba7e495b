package ht.spotlig.rcheck.api.model;

import com.squareup.moshi.Json;

/**
 * The server's reply to a survey answer: the id of the stored answer.
 */
public class Answer
{
	@Json(name = "id")
	private long id;

	public long getId()
	{
		return id;
	}
}
