#!/usr/bin/env bash
# Starts the app server stand-in (stubs/java/standin/appserver/AppServer) on a loopback port
# (default 8642) and prints the host setting (-Dstandin.hosts=...) that points the app's hosts at it.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -o compile
mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/classes:$(cat target/classpath.txt)" standin.appserver.AppServer "${1:-8642}"
