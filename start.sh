#!/usr/bin/env bash
# Builds, then starts the game server's stand-in (stubs/) on this machine and the MIDlet in MicroEmulator.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/test-classes server.GameServer 7070 &
server=$!
trap 'kill $server' EXIT
java -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main com.hz.GameMIDlet --propertiesjad game.jad
