/*
 * Holds a fixed, read-only Set of scope strings, so their order and any duplicates carry no
 * meaning.
 */
package permission

val scopes = setOf(
  "memberinfo_read_name",
  "memberinfo_read_point",
  "memberinfo_read_details_safe",
  "memberinfo_read_address",
  "memberinfo_read_mail",
  "memberinfo_read_limited_point",
  "memberinfo_read_safebulk",
  "memberinfo_read_basic",
  "idinfo_read_openid",
  "rae_access_validate"
)
