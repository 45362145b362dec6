// Stand-in for the Ethereum JSON-RPC node (Infura mainnet endpoint) that the app reaches through
// ApiClient.getInfuraRetrofit() / EthNetApi. Test-side only: an in-memory chain that answers
// eth_getBalance, eth_getTransactionCount, eth_gasPrice, eth_call (ERC-20 balanceOf) and
// eth_sendRawTransaction (plain ETH transfers and ERC-20 transfer(address,uint256)).
package stubs.ethnode;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.crypto.transaction.type.TransactionType;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory Ethereum node on 127.0.0.1. Every POST, on any path, is one JSON-RPC 2.0 request.
 * Addresses are compared case-insensitively and with or without "0x".
 * <p>
 * Fees: a carried transaction needs value + gasLimit * gasPrice in the sender's balance, but is
 * charged only 21000 * gasPrice (the transaction's own gas price), for ETH and token transfers
 * alike.
 */
public class EthNode {

    public static final long CHAIN_ID = 1;
    public static final BigInteger TRANSFER_GAS = BigInteger.valueOf(21000);

    private static final String BALANCE_OF = "0x70a08231";
    private static final String TRANSFER = "0xa9059cbb";

    /** One carried transfer, ETH (token == null) or ERC-20 (token = contract address). */
    public static class Transfer {
        public final String hash;
        public final String from;
        public final String to;
        /** Wei for ETH, raw token units for a token transfer. */
        public final BigInteger value;
        /** Contract address in lower case, or null for ETH. */
        public final String token;
        public final long blockNumber;
        /** Unix time in seconds. */
        public final long timestamp;
        public final BigInteger nonce;
        public final BigInteger gasPrice;
        public final BigInteger gasLimit;
        public final BigInteger gasUsed;

        Transfer(String hash, String from, String to, BigInteger value, String token, long blockNumber,
                 long timestamp, BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, BigInteger gasUsed) {
            this.hash = hash;
            this.from = from;
            this.to = to;
            this.value = value;
            this.token = token;
            this.blockNumber = blockNumber;
            this.timestamp = timestamp;
            this.nonce = nonce;
            this.gasPrice = gasPrice;
            this.gasLimit = gasLimit;
            this.gasUsed = gasUsed;
        }
    }

    /** Answered to the client as a JSON-RPC error object. */
    static class RpcException extends Exception {
        final int code;

        RpcException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, BigInteger> ethBalances = new HashMap<>();
    /** Keyed by contract + "/" + holder. */
    private final Map<String, BigInteger> tokenBalances = new HashMap<>();
    private final Map<String, BigInteger> nonces = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private BigInteger gasPrice = BigInteger.valueOf(20000000000L); // 20 gwei
    private long blockNumber = 1000000;

    private final Gson gson = new Gson();
    private HttpServer server;

    public EthNode() {
    }

    /** Starts listening on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ---- state, for tests ----

    public synchronized void creditEth(String address, BigInteger wei) {
        String a = norm(address);
        ethBalances.put(a, balanceOf(a).add(wei));
    }

    public synchronized void creditToken(String contract, String address, BigInteger amount) {
        String key = norm(contract) + "/" + norm(address);
        tokenBalances.put(key, tokenBalanceOf(contract, address).add(amount));
    }

    public synchronized BigInteger balanceOf(String address) {
        BigInteger b = ethBalances.get(norm(address));
        return b == null ? BigInteger.ZERO : b;
    }

    public synchronized BigInteger tokenBalanceOf(String contract, String address) {
        BigInteger b = tokenBalances.get(norm(contract) + "/" + norm(address));
        return b == null ? BigInteger.ZERO : b;
    }

    public synchronized BigInteger nonceOf(String address) {
        BigInteger n = nonces.get(norm(address));
        return n == null ? BigInteger.ZERO : n;
    }

    public synchronized BigInteger getGasPrice() {
        return gasPrice;
    }

    public synchronized void setGasPrice(BigInteger wei) {
        gasPrice = wei;
    }

    /** Carried transfers, oldest first (a copy). */
    public synchronized List<Transfer> transfers() {
        return Collections.unmodifiableList(new ArrayList<>(transfers));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] out = gson.toJson(answer(body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Turns one request text into the reply object (result or error). */
    JsonObject answer(String body) {
        JsonElement id = JsonNull.INSTANCE;
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        try {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(body);
            } catch (RuntimeException e) {
                throw new RpcException(-32700, "parse error");
            }
            if (!parsed.isJsonObject()) {
                throw new RpcException(-32600, "invalid request");
            }
            JsonObject req = parsed.getAsJsonObject();
            if (req.has("id")) {
                id = req.get("id");
            }
            JsonElement m = req.get("method");
            if (m == null || !m.isJsonPrimitive()) {
                throw new RpcException(-32600, "invalid request: missing method");
            }
            JsonArray params = req.has("params") && req.get("params").isJsonArray()
                    ? req.getAsJsonArray("params") : new JsonArray();
            String result = call(m.getAsString(), params);
            reply.add("id", id);
            reply.addProperty("result", result);
        } catch (RpcException e) {
            reply.add("id", id);
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            reply.add("error", error);
        }
        return reply;
    }

    private String call(String method, JsonArray params) throws RpcException {
        if ("eth_getBalance".equals(method)) {
            // The block tag argument is ignored here and for eth_getTransactionCount, so any tag
            // gives the current in-memory value, unlike an Ethereum node, which answers for the
            // requested block.
            return quantity(balanceOf(address(stringParam(params, 0))));
        } else if ("eth_getTransactionCount".equals(method)) {
            return quantity(nonceOf(address(stringParam(params, 0))));
        } else if ("eth_gasPrice".equals(method)) {
            return quantity(getGasPrice());
        } else if ("eth_call".equals(method)) {
            return ethCall(params);
        } else if ("eth_sendRawTransaction".equals(method)) {
            return sendRawTransaction(stringParam(params, 0));
        }
        throw new RpcException(-32601, "the method " + method + " does not exist/is not available");
    }

    /** Only ERC-20 balanceOf(address); a contract or holder never credited gives zero. */
    private String ethCall(JsonArray params) throws RpcException {
        if (params.size() < 1 || !params.get(0).isJsonObject()) {
            throw new RpcException(-32602, "invalid argument 0: call object expected");
        }
        JsonObject tx = params.get(0).getAsJsonObject();
        String to = tx.has("to") && !tx.get("to").isJsonNull() ? tx.get("to").getAsString() : null;
        String data = tx.has("data") ? tx.get("data").getAsString()
                : tx.has("input") ? tx.get("input").getAsString() : "";
        data = data.toLowerCase();
        if (to == null) {
            throw new RpcException(-32602, "invalid argument 0: missing \"to\"");
        }
        // Only the balanceOf selector is answered and every other call reverts, and a contract
        // never credited still answers a zero word; an Ethereum node runs the target's code and
        // returns empty data for an address that has no code.
        if (!data.startsWith(BALANCE_OF)) {
            throw new RpcException(-32000, "execution reverted: only balanceOf(address) is supported");
        }
        String holder = wordAddress(data, 0);
        return Numeric.toHexStringWithPrefixZeroPadded(tokenBalanceOf(address(to), holder), 64);
    }

    private synchronized String sendRawTransaction(String hex) throws RpcException {
        RawTransaction raw;
        try {
            raw = TransactionDecoder.decode(hex);
        } catch (RuntimeException e) {
            throw new RpcException(-32602, "invalid transaction: rlp decoding failed");
        }
        if (!(raw instanceof SignedRawTransaction)) {
            throw new RpcException(-32000, "invalid sender: transaction is not signed");
        }
        // Typed transactions (EIP-2930, EIP-1559) are refused in this stub, while an Ethereum node
        // accepts them as well as legacy ones.
        if (raw.getType() != TransactionType.LEGACY) {
            throw new RpcException(-32000, "transaction type not supported: only legacy transactions");
        }
        SignedRawTransaction tx = (SignedRawTransaction) raw;
        Long chainId = tx.getChainId();
        if (chainId != null && chainId != CHAIN_ID) {
            throw new RpcException(-32000, "invalid chain id " + chainId + ", expected " + CHAIN_ID);
        }
        String from;
        try {
            from = norm(tx.getFrom());
        } catch (SignatureException | RuntimeException e) {
            throw new RpcException(-32000, "invalid sender");
        }

        BigInteger expected = nonceOf(from);
        int cmp = tx.getNonce().compareTo(expected);
        if (cmp < 0) {
            throw new RpcException(-32000, "nonce too low: address " + from + ", tx: " + tx.getNonce() + " state: " + expected);
        } else if (cmp > 0) {
            throw new RpcException(-32000, "nonce too high: address " + from + ", tx: " + tx.getNonce() + " state: " + expected);
        }
        // Only 21000 is demanded even when data is present; an Ethereum node's intrinsic gas also
        // counts each data byte, so it asks for more on a token transfer.
        if (tx.getGasLimit().compareTo(TRANSFER_GAS) < 0) {
            throw new RpcException(-32000, "intrinsic gas too low: have " + tx.getGasLimit() + ", want " + TRANSFER_GAS);
        }
        BigInteger value = tx.getValue() == null ? BigInteger.ZERO : tx.getValue();
        BigInteger cost = value.add(tx.getGasLimit().multiply(tx.getGasPrice()));
        BigInteger have = balanceOf(from);
        if (have.compareTo(cost) < 0) {
            throw new RpcException(-32000, "insufficient funds for gas * price + value: address " + from
                    + " have " + have + " want " + cost);
        }
        // Contract creation is refused, where an Ethereum node would deploy the code.
        if (tx.getTo() == null || Numeric.cleanHexPrefix(tx.getTo()).isEmpty()) {
            throw new RpcException(-32000, "contract creation is not supported");
        }
        String to = norm(tx.getTo());
        String data = tx.getData() == null ? "" : Numeric.cleanHexPrefix(tx.getData()).toLowerCase();

        String token = null;
        String recipient = to;
        BigInteger amount = value;
        if (!data.isEmpty()) {
            // Any non-empty data must be an ERC-20 transfer call, and the target address is taken
            // as the token contract whatever it holds; an Ethereum node would run whatever code
            // lives at that address instead.
            if (!("0x" + data).startsWith(TRANSFER)) {
                throw new RpcException(-32000, "execution reverted: only ERC-20 transfer(address,uint256) is supported");
            }
            if (value.signum() != 0) {
                throw new RpcException(-32000, "execution reverted: transfer is not payable");
            }
            String full = "0x" + data;
            recipient = wordAddress(full, 0);
            amount = wordNumber(full, 1);
            token = to;
            BigInteger tokens = tokenBalanceOf(token, from);
            if (tokens.compareTo(amount) < 0) {
                throw new RpcException(-32000, "execution reverted: ERC20: transfer amount exceeds balance (have "
                        + tokens + " want " + amount + ")");
            }
        }

        // The fee is always 21000 times the transaction's gas price, also for token transfers, and
        // gasUsed is recorded as 21000; on an Ethereum node a token transfer uses more gas and the
        // sender pays for the gas actually used.
        BigInteger fee = TRANSFER_GAS.multiply(tx.getGasPrice());
        ethBalances.put(from, have.subtract(fee));
        if (token == null) {
            ethBalances.put(from, balanceOf(from).subtract(amount));
            ethBalances.put(recipient, balanceOf(recipient).add(amount));
        } else {
            tokenBalances.put(token + "/" + from, tokenBalanceOf(token, from).subtract(amount));
            tokenBalances.put(token + "/" + recipient, tokenBalanceOf(token, recipient).add(amount));
        }
        nonces.put(from, expected.add(BigInteger.ONE));

        String hash = Hash.sha3(Numeric.prependHexPrefix(hex)).toLowerCase();
        // Each accepted transaction is applied at once in its own new block stamped with the wall
        // clock, unlike an Ethereum node, which pools transactions and mines them later, several
        // to a block.
        blockNumber++;
        transfers.add(new Transfer(hash, from, recipient, amount, token, blockNumber,
                System.currentTimeMillis() / 1000, tx.getNonce(), tx.getGasPrice(), tx.getGasLimit(), TRANSFER_GAS));
        return hash;
    }

    // ---- helpers ----

    private static String stringParam(JsonArray params, int i) throws RpcException {
        if (params.size() <= i || !params.get(i).isJsonPrimitive()) {
            throw new RpcException(-32602, "missing value for required argument " + i);
        }
        return params.get(i).getAsString();
    }

    /** Checks a 20-byte hex address and gives it back normalized. */
    private static String address(String s) throws RpcException {
        String h = Numeric.cleanHexPrefix(s.trim());
        if (h.length() != 40 || !h.matches("[0-9a-fA-F]+")) {
            throw new RpcException(-32602, "invalid argument: hex string has wrong length for an address: " + s);
        }
        return "0x" + h.toLowerCase();
    }

    /** Lower case with 0x; no validation (used for addresses given by tests). */
    private static String norm(String address) {
        return "0x" + Numeric.cleanHexPrefix(address.trim()).toLowerCase();
    }

    /** 32-byte word {@code index} of the call data after the 4-byte selector. */
    private static String word(String data, int index) throws RpcException {
        int start = 10 + 64 * index;
        if (data.length() < start + 64) {
            throw new RpcException(-32000, "execution reverted: call data too short");
        }
        String w = data.substring(start, start + 64);
        if (!w.matches("[0-9a-fA-F]+")) {
            throw new RpcException(-32602, "invalid argument: call data is not hex");
        }
        return w;
    }

    private static String wordAddress(String data, int index) throws RpcException {
        return "0x" + word(data, index).substring(24).toLowerCase();
    }

    private static BigInteger wordNumber(String data, int index) throws RpcException {
        return new BigInteger(word(data, index), 16);
    }

    private static String quantity(BigInteger n) {
        return "0x" + n.toString(16);
    }

    /**
     * Usage: EthNode [port] [address=wei ...] [contract/address=amount ...]
     * Listens on 127.0.0.1 (default port 8545) and pre-credits the given balances.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8545;
        EthNode node = new EthNode();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length != 2) {
                throw new IllegalArgumentException("expected address=wei or contract/address=amount: " + args[i]);
            }
            BigInteger amount = new BigInteger(kv[1]);
            int slash = kv[0].indexOf('/');
            if (slash < 0) {
                node.creditEth(kv[0], amount);
            } else {
                node.creditToken(kv[0].substring(0, slash), kv[0].substring(slash + 1), amount);
            }
        }
        node.start(port);
        System.out.println("EthNode listening on " + node.url());
    }
}
