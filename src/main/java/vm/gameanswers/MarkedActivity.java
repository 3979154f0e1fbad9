/*
 * Lists the words stored in AppState as a colon-separated string. A tap opens MainActivity with
 * the chosen word under the "txtData" extra, then finishes this screen so it leaves the back
 * stack.
 */
package vm.gameanswers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import vm.gameanswers.adapter.WordsAdapter;
import vm.gameanswers.logic.AppState;

public class MarkedActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private Context context;
    private ListView listView;

    /**
     * Any exception while reading or splitting yields an empty array. An empty stored string
     * instead splits into one empty entry and shows one blank row.
     */
    private String[] getMarkedWords(){
        String[] words;
        try {
           words = AppState.getMarkedWords(context).split(":");
        }catch (Exception e){
            words =  new String[]{};
        }
        return words;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returning false leaves a tapped menu item unselected and does nothing else.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_marked);
        listView = findViewById(R.id.listViewMarkedWords);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String[] values = getMarkedWords();
        WordsAdapter adapter = new WordsAdapter(this,values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,MainActivity.class);
                // The row's item is the marked word itself, because the adapter is backed by the
                // same array.
                intent.putExtra("txtData",(String)listView.getItemAtPosition(position));
                startActivity(intent);
                MarkedActivity.this.finish();
            }
        });
    }
}
