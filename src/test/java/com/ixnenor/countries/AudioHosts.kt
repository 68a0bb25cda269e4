/*
 * A JUnit rule that replaces the JVM-wide proxy selector and default HTTPS socket factory for one
 * test and restores both afterwards. Before the test, it makes a certificate for
 * audio-files.example, makes HttpsURLConnection trust only that certificate, and routes every URI
 * to the mock server as an HTTP proxy. The dispatcher answers CONNECT with a tunnel that switches
 * to TLS, serves player for the audio.example host, and serves bytes from files for other hosts,
 * falling back to 404.
 */
package com.ixnenor.countries

import okhttp3.mockwebserver.*
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.junit.rules.ExternalResource
import java.io.IOException
import java.net.*
import javax.net.ssl.HttpsURLConnection

/**
 * The audio hosts can't be reached here: every request goes through a loopback proxy instead. It answers
 * the player with [player] and, in a tunnel with a certificate for audio-files.example, serves [files]
 * (keyed by host and path).
 */
class AudioHosts : ExternalResource() {
    val server = MockWebServer()
    var player: MockResponse = MockResponse().setResponseCode(404)
    val files = mutableMapOf<String, ByteArray>()
    /**
     * Captured at construction, before before() replaces them, so after() can put the originals
     * back.
     */
    private val defaults = ProxySelector.getDefault() to HttpsURLConnection.getDefaultSSLSocketFactory()

    override fun before() {
        val cert = HeldCertificate.Builder().addSubjectAlternativeName("audio-files.example").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true)
        val tunnel = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        server.dispatcher = object : Dispatcher() {
            override fun peek() = tunnel
            // File keys join the Host header and the path; for example, host audio-files.example
            // with path /a.mp3 looks up "audio-files.example/a.mp3".
            override fun dispatch(request: RecordedRequest) = when {
                request.method == "CONNECT" -> tunnel
                request.getHeader("Host") == "audio.example" -> player
                else -> files[request.getHeader("Host") + request.path]?.let { MockResponse().setBody(Buffer().write(it)) }
                    ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", server.port)))
            override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) {}
        })
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate).build().sslSocketFactory())
    }

    override fun after() {
        server.shutdown()
        ProxySelector.setDefault(defaults.first)
        HttpsURLConnection.setDefaultSSLSocketFactory(defaults.second)
    }
}
