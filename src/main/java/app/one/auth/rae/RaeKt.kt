/*
 * Turns a session into a token service whose exchange requests run through that session.
 */
package app.one.auth.rae

import app.one.auth.ArtifactService

public fun ArtifactService.rae(): TokenService = RaeTokenClient(this)
