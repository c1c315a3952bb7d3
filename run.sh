#!/usr/bin/env bash
# Starts the stand-in host with the mod. Host actions come from the file given, or from standard input.
# Settings: -Dstandin.config=DIR -Dstandin.save=DIR -Dstandin.dedicated=false -Dstandin.preset=ID -Dstandin.seed=N
# (pass them in JAVA_OPTS). Build first with: mvn -B verify
set -e
cd "$(dirname "$0")"
exec java $JAVA_OPTS -Dorg.slf4j.simpleLogger.logFile=System.out -cp "mod/target/classes:$(cat mod/target/classpath.txt)" standin.launch.Launcher "$@"
