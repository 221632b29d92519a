package com.sysazo.df.saxxml;

/**
 * Deleting a frequent hotel is answered in the same myhotel form as adding one: hotelid and note on
 * success, error on a refusal.
 */
public class SaxXmlforDelOften extends SaxXmlforAddOften {
}
